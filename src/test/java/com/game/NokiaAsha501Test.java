/*
 * Builds a fresh menu and game canvas while microedition.platform names one particular handset,
 * and both then carry a BACK command. The game's command leaves the race for the shared main menu,
 * and the menu's command ends the MIDlet, as counted by the harness.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import unnamed.MenuCanvas;

public class NokiaAsha501Test {
    @Test
    public void bothCanvasesCarryABackCommandThatLeavesTheRaceAndExitsFromTheMenu() throws Exception {
        final F1Midlet midlet = Emulator.midlet();
        System.setProperty("microedition.platform", "Nokia Asha 501/2.0");
        final MenuCanvas menu = new MenuCanvas(midlet);
        final GameCanvas game = new GameCanvas(midlet);
        // Cleared straight away so that later canvases in this JVM are built without it.
        System.clearProperty("microedition.platform");
        final Command gameBack = Emulator.get(game, "backCommand");
        final Command menuBack = Emulator.get(menu, "backCommand");
        assertEquals(Command.BACK, gameBack.getCommandType());
        midlet.callGameCanvas();
        game.commandAction(gameBack, game);
        assertSame(midlet.mainCanvas, Emulator.current());
        final int exits = Emulator.exits;
        menu.commandAction(menuBack, menu);
        assertEquals(exits + 1, Emulator.exits);
    }
}
