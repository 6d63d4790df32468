/*
 * Timer task that updates the game canvas only while updateEnabled is set, yet requests a repaint
 * on every run.
 */
package com.game;

import java.util.TimerTask;

public final class RepaintTask extends TimerTask
{
    private GameCanvas  gameCanvas;
    public boolean      updateEnabled;
    
    public RepaintTask(GameCanvas gc)
    {
        gameCanvas = gc;
    }

    public final void run()
    {
        if (updateEnabled)
            gameCanvas.update();
        gameCanvas.repaint();
    }
}
