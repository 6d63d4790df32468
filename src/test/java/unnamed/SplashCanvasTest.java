/*
 * Takes the splash from the current screen, so it expects no other test to have moved past it. It
 * paints until frameCount reaches 5, then checks that a key press changes nothing before one more
 * paint, and that a second press shows the menu.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import com.game.Emulator;
import com.game.F1Midlet;

public class SplashCanvasTest {
    @Test
    public void theStartShowsTheSplashAndAKeyAfterItsPromptShowsTheMenu() throws Exception {
        final F1Midlet midlet = Emulator.midlet();
        final SplashCanvas splash = (SplashCanvas) Emulator.current();
        final Graphics g = Emulator.graphics();
        // the host paints it too, once a second
        while (Emulator.<Integer>get(splash, "frameCount") < 5) {
            splash.paint(g);
        }
        splash.keyPressed(-5);
        assertSame(splash, Emulator.current());
        splash.paint(g);
        splash.keyPressed(-5);
        assertSame(midlet.mainCanvas, Emulator.current());
    }
}
