/*
 * Drives the game canvas tick by tick. The timer's repaint task is cancelled once, and tick()
 * paints and then runs that task by hand, so each step is deterministic. Private state is read
 * through the harness's reflection helpers, so these tests depend on field names such as state,
 * score, health and coins. As the assertions show, state 1 is a running round, and when a round
 * ends it turns to 4, then to 2 after a paint.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.SoundPlayer;
import unnamed.Storage;

/**
 * The game canvas stays off screen, so that only the test paints it, and the test runs its ticks.
 */
public class GameCanvasTest {
    private static F1Midlet midlet;
    private static GameCanvas game;
    /**
     * Cancelled in start so the timer never runs it, while tick still calls run directly.
     */
    private static RepaintTask ticks;
    private final Graphics g = Emulator.graphics();
    private Car car;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.midlet();
        game = midlet.canvas;
        ticks = Emulator.get(game, "tickTask");
        // Cancelling only removes the timer schedule; a direct call to run still executes.
        ticks.cancel();
    }

    @Before
    public void newRound() throws Exception {
        // The game canvas is static and shared, so key -7 first ends whatever round the last test
        // left, as back from the race does. The stored best goes to 0 so that high-score checks
        // start fresh.
        game.paint(g);
        game.keyPressed(-7);
        Storage.save("Score", "0");
        car = Emulator.get(game, "player");
    }

    private void tick() {
        // Paint goes first, so that state changes it applies, such as 4 becoming 2, take effect
        // before the task updates the game.
        game.paint(g);
        ticks.run();
    }

    private int value(String field) throws Exception {
        // Field.get boxes int fields, so the value is unboxed here.
        return Emulator.<Integer>get(game, field).intValue();
    }

    private void crashIntoABlock() throws Exception {
        // Key -1 starts the round. The block is placed at the car's x and at the top, so it moves
        // down onto the car.
        game.keyPressed(-1);
        game.setBlockOrigin(car.x, 0);
        game.spawnBlocks(1);
        // Allows up to 20 ticks for the block to reach the car, and stops as soon as state leaves
        // 1.
        for (int i = 0; i < 20 && value("state") == 1; i++) {
            tick();
        }
        assertEquals(4, value("state"));
        game.paint(g);
        assertEquals(2, value("state"));
    }

    @Test
    public void theFirstKeyStartsTheRoundAndKeysOrTouchesSteerUpToTheEdge() throws Exception {
        // While a key or touch is held, steering moves the car by the scroll speed on each tick.
        final int x = car.x, speed = game.getScrollSpeed();
        assertFalse(ticks.updateEnabled);
        // Key -3 both starts the round and steers, so the first tick already moves the car left.
        game.keyPressed(-3);
        assertTrue(ticks.updateEnabled);
        tick();
        assertEquals(x - speed, car.x);
        game.keyReleased(-3);
        tick();
        assertEquals(x - speed, car.x);
        // A touch near the right edge steers right. Thirty ticks are enough to reach the limit,
        // after which x stays put inside the screen width.
        game.pointerPressed(game.getWidth() - 10, 20);
        for (int i = 0; i < 30; i++) {
            tick();
        }
        final int edge = car.x;
        tick();
        assertEquals(edge, car.x);
        assertTrue(edge < game.getWidth());
        game.pointerReleased(game.getWidth() - 10, 20);
        // A touch near the left edge steers left again, one speed step per tick, until it is
        // released.
        game.pointerPressed(10, 20);
        tick();
        assertEquals(edge - speed, car.x);
        game.pointerReleased(10, 20);
        tick();
        assertEquals(edge - speed, car.x);
    }

    @Test
    public void theRoadScrollsEachTickAndTouchedPickupsCountOnce() throws Exception {
        final RoadScroller road = Emulator.get(game, "road");
        game.keyPressed(-1);
        // Health starts 10 lower so that the rise from the fuel pickup can be measured.
        Emulator.set(game, "health", value("health") - 10);
        final int y = road.pathY, health = value("health");
        tick();
        // The road's pathY grows by exactly the scroll speed on each tick.
        assertEquals(y + game.getScrollSpeed(), road.pathY);
        game.setObstacleOrigin(car.x, 0);
        // Count 2 spawns a coin in slot 0 and fuel in slot 1 at the car's x. After 30 ticks both
        // have passed the car, and each counted once: one coin and 4 health.
        game.spawnObstacles(2);
        final PickupItems[] obstacles = Emulator.get(game, "obstacles");
        for (int i = 0; i < 30; i++) {
            // MicroEmulator 2.0.4 reads a framed sprite's frames past the first outside its image in
            // pixel collisions (it takes the frame rows for columns) and throws, so the coin is kept
            // on its first frame
            Emulator.set(obstacles[0], "frame", 0);
            tick();
        }
        assertEquals(1, value("coins"));
        assertEquals(health + 4, value("health"));
    }

    @Test
    public void theRoadEdgeCostsHealthEachTickUntilTheGameOverScreenShowsTheScore() throws Exception {
        // Key -4 starts the round steering the other way from -3, and 20 ticks bring the car onto
        // the road edge.
        game.keyPressed(-4);
        for (int i = 0; i < 20; i++) {
            tick();
        }
        // On the edge, each tick costs exactly 1 health.
        final int health = value("health");
        tick();
        assertEquals(health - 1, value("health"));
        int score = 0;
        // The score is sampled before each tick, up to 100 ticks. It ends holding the last value
        // before the round ended, which the game over screen must keep as lastScore and as the new
        // best, since the stored best is 0.
        for (int i = 0; i < 100 && value("state") == 1; i++) {
            score = value("score");
            tick();
        }
        assertEquals(4, value("state"));
        game.paint(g);
        assertEquals(2, value("state"));
        assertEquals(score, value("lastScore"));
        assertEquals(score, GameCanvas.getHighScore());
    }

    @Test
    public void touchingABlockEndsTheRoundAndThePendingStateAppliesOnce() throws Exception {
        crashIntoABlock();
        // Key -6 on the game over screen retries. Applying the pending state again must leave
        // state at 1 rather than repeat the change.
        game.keyPressed(-6);
        game.applyPendingState();
        assertEquals(1, value("state"));
    }

    @Test
    public void theScoreRisesEveryFiveTicksAndTheSpeedBecomesTenAt201() throws Exception {
        game.keyPressed(-1);
        // Ten ticks give a score of 2, one point every five ticks.
        for (int i = 0; i < 10; i++) {
            tick();
        }
        assertEquals(2, value("score"));
        // From 199, five ticks reach 200 with the speed still 8. Five more reach 201, where the
        // speed becomes 10, and leaving with -7 brings it back to 8.
        Emulator.set(game, "score", 199);
        for (int i = 0; i < 5; i++) {
            tick();
        }
        assertEquals(8, game.getScrollSpeed());
        for (int i = 0; i < 5; i++) {
            tick();
        }
        assertEquals(201, value("score"));
        assertEquals(10, game.getScrollSpeed());
        game.keyPressed(-7);
        assertEquals(8, game.getScrollSpeed());
    }

    @Test
    public void pauseStopsTheUpdatesAndTheMusicAndAgainResumesThem() throws Exception {
        final SoundPlayer music = Emulator.get(game, "music");
        // soundOn is set so that the music really plays. It is turned off again at the end because
        // the menu canvas is shared with other tests.
        midlet.mainCanvas.soundOn = true;
        game.keyPressed(-1);
        game.setMusicState(2);
        game.keyPressed(-6);
        assertFalse(ticks.updateEnabled);
        assertFalse(music.player.getState() == Player.STARTED);
        game.keyPressed(-6);
        assertTrue(ticks.updateEnabled);
        assertEquals(Player.STARTED, music.player.getState());
        // A touch in the bottom-left corner toggles pause the same way as key -6 does.
        game.pointerPressed(5, game.getHeight() - 5);
        assertFalse(ticks.updateEnabled);
        game.pointerPressed(5, game.getHeight() - 5);
        assertTrue(ticks.updateEnabled);
        // Pause, then -7 to leave. callGameCanvas and -1 then begin a new round, which must be
        // running even though the last one was left paused.
        game.keyPressed(-6);
        game.keyPressed(-7);
        midlet.callGameCanvas();
        game.keyPressed(-1);
        assertTrue(ticks.updateEnabled);
        game.keyPressed(-6);
        assertFalse(ticks.updateEnabled);
        midlet.mainCanvas.soundOn = false;
    }

    @Test
    public void theMusicStartsOnAPlayerWithNoVolumeControl() throws Exception {
        final SoundPlayer music = Emulator.get(game, "music");
        final boolean[] started = new boolean[1];
        final Player song = music.player;
        // The proxy returns null for every call, so a control lookup finds no volume control. It
        // only records whether start was reached, and the real player is put back before
        // asserting.
        music.player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        started[0] |= method.getName().equals("start");
                        return null;
                    }
                });
        midlet.mainCanvas.soundOn = true;
        game.setMusicState(2);
        midlet.mainCanvas.soundOn = false;
        music.player = song;
        assertTrue(started[0]);
    }

    @Test
    public void onTheGameOverScreenRetryStartsANewRoundAndBackShowsTheMenu() throws Exception {
        // Each crash is followed by one way out of the game over screen. Key -6 and a bottom-left
        // touch retry, while -7 and a bottom-right touch show the menu; callGameCanvas first puts
        // the game on screen so that the switch to the menu can be observed.
        crashIntoABlock();
        game.keyPressed(-6);
        assertEquals(1, value("state"));
        crashIntoABlock();
        game.pointerPressed(5, game.getHeight() - 5);
        assertEquals(1, value("state"));
        crashIntoABlock();
        midlet.callGameCanvas();
        game.keyPressed(-7);
        assertSame(midlet.mainCanvas, Emulator.current());
        crashIntoABlock();
        midlet.callGameCanvas();
        game.pointerPressed(game.getWidth() - 5, game.getHeight() - 5);
        assertSame(midlet.mainCanvas, Emulator.current());
    }

    @Test
    public void backFromTheRaceSavesABeatenHighScoreAndShowsTheMenu() throws Exception {
        // Ten ticks score 2, which beats the stored 0, so leaving with -7 must save it. A
        // bottom-right touch leaves the race as well.
        game.keyPressed(-1);
        for (int i = 0; i < 10; i++) {
            tick();
        }
        midlet.callGameCanvas();
        game.keyPressed(-7);
        assertEquals(2, GameCanvas.getHighScore());
        assertSame(midlet.mainCanvas, Emulator.current());
        midlet.callGameCanvas();
        game.pointerPressed(game.getWidth() - 5, game.getHeight() - 5);
        assertSame(midlet.mainCanvas, Emulator.current());
    }

    @Test
    public void theHighScoreReadsAnEmptyEntryAsZero() throws Exception {
        // An empty stored value must read as 0 rather than fail to parse.
        Storage.save("Score", "");
        assertEquals(0, GameCanvas.getHighScore());
        Storage.save("Score", "17");
        assertEquals(17, GameCanvas.getHighScore());
    }

    @Test
    public void slotOneHoldsTheFuelAndPickupsAndBlocksAreFreedPastTwiceTheWidth() throws Exception {
        final PickupItems[] obstacles = Emulator.get(game, "obstacles");
        final Block[] blocks = Emulator.get(game, "blocks");
        game.setObstacleOrigin(50, 0);
        game.spawnObstacles(2);
        final PickupItems coin = obstacles[0];
        // A second spawn while slot 0 is taken keeps the same coin there.
        game.spawnObstacles(2);
        assertSame(coin, obstacles[0]);
        game.setBlockOrigin(50, 0);
        game.spawnBlocks(1);
        game.paint(g);
        // After the paint, both items show their sprite at x 50, and slot 1's coin sprite stays at
        // 0.
        assertEquals(50, obstacles[0].getCoinSprite().getX());
        assertEquals(50, obstacles[1].getFuelSprite().getX());
        assertEquals(0, obstacles[1].getCoinSprite().getX());
        // Items are moved directly until y passes twice the width. The next paint frees those
        // slots to null, and slot 1, which was not moved, stays.
        while (coin.getY() <= game.getWidth() * 2) {
            coin.advance();
        }
        final Block block = blocks[0];
        while (block.getY() <= game.getWidth() * 2) {
            block.move();
        }
        game.paint(g);
        assertNull(obstacles[0]);
        assertNotNull(obstacles[1]);
        assertNull(blocks[0]);
    }
}
