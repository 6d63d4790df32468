/*
 * Stand-in for the smapps ad SDK, which can't be had here: the banner and interstitial overlay of
 * a canvas. There is no ad, so it draws nothing, its interstitial ends at once and it ignores input.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class ButtonOverlay {
    public static ButtonOverlay create(MIDlet midlet, int width, int height, Canvas canvas, MenuHost host, String flag) {
        return new ButtonOverlay();
    }

    public void attach(Canvas canvas) {
    }

    public void draw(Graphics g, int x, int y) {
    }

    public void setActive(boolean active) {
    }

    public void setBackgroundColor(int color) {
    }

    /** Paints the interstitial and tells whether it is still running. */
    public boolean show(Graphics g) {
        return false;
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void setFocus(boolean first, boolean last) {
    }
}
