/*
 * Stand-in for the smapps ad SDK, which can't be had here: the app's side that the SDK calls back.
 */
package smapps;

public interface c {
    void startMainApp();

    void ExisMainApp();
}
