/*
 * Exercises the main menu canvas. Before each test the game shows the menu and the selection is
 * moved to button 0. Menu state and selection are read by reflection; the tests treat state 0 as
 * the menu, 1 as the high score screen and 2 as help.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.game.Emulator;
import com.game.F1Midlet;

public class MenuCanvasTest {
    private static F1Midlet midlet;
    private static MenuCanvas menu;
    private final Graphics g = Emulator.graphics();

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.midlet();
        menu = midlet.mainCanvas;
    }

    @Before
    public void showMenu() throws Exception {
        midlet.callMainCanvas();
        select(0);
    }

    private void select(int button) throws Exception {
        // Five presses of -3 reach the left end from any of the buttons 0 to 4, since moving stops
        // there; then -4 steps right once per index.
        for (int i = 0; i < 5; i++) {
            menu.keyPressed(-3);
        }
        for (int i = 0; i < button; i++) {
            menu.keyPressed(-4);
        }
        assertEquals(button, selected());
    }

    private int selected() throws Exception {
        return Emulator.<Integer>get(menu, "selectedIndex");
    }

    private int state() throws Exception {
        return Emulator.<Integer>get(menu, "state");
    }

    @Test
    public void leftAndRightMoveTheSelectionAndStopAtTheEnds() throws Exception {
        menu.keyPressed(-3);
        assertEquals(0, selected());
        select(4);
        menu.keyPressed(-4);
        assertEquals(4, selected());
        menu.keyPressed(-3);
        assertEquals(3, selected());
    }

    @Test
    public void aTouchOnTheHelpButtonShowsHelpAfterTheInterstitialAndBackReturns() throws Exception {
        final int w = menu.getWidth(), h = menu.getHeight();
        // Button sizes are fractions of the screen: width 17%, height 10% and gap 7%. The press
        // lands at the centre of the third column, two and a half button heights below mid-height,
        // which must select index 3.
        final int buttonWidth = w * 17 / 100, buttonHeight = h * 10 / 100, gap = w * 7 / 100;
        menu.pointerPressed(gap * 3 + buttonWidth * 2 + buttonWidth / 2, h / 2 + buttonHeight * 2 + buttonHeight / 2);
        assertEquals(3, selected());
        // The paint gets past the interstitial and shows help, and a touch in the bottom-right
        // corner goes back to the menu.
        menu.paint(g);
        assertEquals(2, state());
        menu.pointerPressed(w - 2, h - 2);
        assertEquals(0, state());
    }

    @Test
    public void playShowsTheGameScreen() throws Exception {
        // Key -5 activates the selected button, here button 0.
        menu.keyPressed(-5);
        assertSame(midlet.canvas, Emulator.current());
    }

    @Test
    public void theHighScoreScreenShowsTheStoredBestAfterTheInterstitial() throws Exception {
        // The stored 42 must show up in the score field once the screen is open, and -7 returns to
        // the menu.
        Storage.save("Score", "42");
        select(1);
        menu.keyPressed(-5);
        menu.paint(g);
        assertEquals(1, state());
        assertEquals(42, Emulator.<Integer>get(menu, "score").intValue());
        menu.keyPressed(-7);
        assertEquals(0, state());
    }

    @Test
    public void moreAppsAsksThePlatformForThePublishersPage() throws Exception {
        select(2);
        menu.keyPressed(-5);
        // The last recorded request is the app's fixed page address, and a market address passed
        // to iOpenUrl is requested as the empty string.
        assertEquals("http://publisher.example/moreApp/smfa.html", Emulator.requests.get(Emulator.requests.size() - 1));
        midlet.iOpenUrl("market://apps");
        assertEquals("", Emulator.requests.get(Emulator.requests.size() - 1));
    }

    @Test
    public void exitEndsTheMidletThroughTheSdksExitHook() throws Exception {
        final int exits = Emulator.exits;
        select(4);
        // Exit must end in exactly one notifyDestroyed, as counted by the harness proxy.
        menu.keyPressed(-5);
        assertEquals(exits + 1, Emulator.exits);
    }

    @Test
    public void theSoundKeyAndTheSoundIconToggleTheSound() throws Exception {
        final boolean on = menu.soundOn;
        // The pound key and a touch three quarters across near the top each flip soundOn, so two
        // toggles restore it.
        menu.keyPressed(Canvas.KEY_POUND);
        assertTrue(on != menu.soundOn);
        menu.pointerPressed(menu.getWidth() * 3 / 4, 12);
        assertTrue(on == menu.soundOn);
    }

    @Test
    public void startPlaybackLoopsAMidiPlayerEndlessly() throws Exception {
        final SoundPlayer music = Emulator.get(midlet.canvas, "music");
        // A loop count of -1 means endless looping, which is read back from the player's
        // iLoopCount. Stopping afterwards keeps the music from running on into later tests.
        music.startPlayback(-1);
        assertEquals(Player.STARTED, music.player.getState());
        assertEquals(-1, Emulator.<Integer>get(music.player, "iLoopCount").intValue());
        music.player.stop();
        assertFalse(music.player.getState() == Player.STARTED);
    }
}
