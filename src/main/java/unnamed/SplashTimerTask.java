/*
 * Timer task whose every run calls refresh on the splash canvas it was built with.
 */
package unnamed;

import java.util.TimerTask;

public final class SplashTimerTask extends TimerTask
{
    private SplashCanvas splash;

    public SplashTimerTask(final SplashCanvas splash) {
        this.splash = splash;
    }

    public final void run() {
        this.splash.refresh();
    }
}
