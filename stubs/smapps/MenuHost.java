/*
 * Stand-in for the smapps ad SDK, which can't be had here: the canvas type handed to the overlay.
 */
package smapps;

public interface MenuHost {
}
