/*
 * Stand-in for the smapps ad SDK, which can't be had here: its start and exit hooks. There is no
 * ad to show, so each hook hands over to the app at once.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public class d {
    private c app;

    public d(MIDlet midlet, int smid, String stats, c app) {
        this.app = app;
    }

    public void a() {
        app.startMainApp();
    }

    public void b() {
        app.ExisMainApp();
    }
}
