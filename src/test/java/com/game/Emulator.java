/*
 * Test harness shared by every test class. midlet() boots the suite, polls until its first screen
 * shows, then wraps the emulator host in a proxy that records URL requests and exit calls.
 * current() and graphics() rely on the display and MIDlet that midlet() stores, so it must run
 * first. get, set and field read or write private fields by reflection.
 */
package com.game;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/**
 * Starts the suite once per test JVM in MicroEmulator's headless runner, as a phone would start it.
 * The host's platform requests and exits are recorded instead of carried out.
 */
public final class Emulator {
    /**
     * Appended to in order by the proxy, so tests read the last entry for their own request.
     */
    public static final List<String> requests = new ArrayList<String>();
    /**
     * Count of notifyDestroyed calls, never reset, so tests compare it before and after.
     */
    public static int exits;
    private static F1Midlet midlet;
    private static Display display;

    public static synchronized F1Midlet midlet() throws Exception {
        if (midlet == null) {
            // Runs on its own thread so that this method can keep polling meanwhile.
            new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.game.F1Midlet"});
                }
            }).start();
            // Polls up to 400 times at 50 ms, about 20 seconds, until the current MIDlet is the
            // game's and it shows a screen.
            for (int i = 0; i < 400 && !(MIDletBridge.getCurrentMIDlet() instanceof F1Midlet
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null); i++) {
                Thread.sleep(50);
            }
            midlet = (F1Midlet) MIDletBridge.getCurrentMIDlet();
            display = Display.getDisplay(midlet);
            final MicroEmulator host = MIDletBridge.getMicroEmulator();
            // The proxy goes in only after startup, so the launch itself went through the real
            // host, and every other call is still passed on to the saved host.
            MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Emulator.class.getClassLoader(),
                    new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                        if (method.getName().equals("platformRequest")) {
                            requests.add((String) args[0]);
                            // Returning false tells the MIDlet that it need not exit before the
                            // request is served.
                            return Boolean.FALSE;
                        }
                        if (method.getName().equals("notifyDestroyed")) {
                            exits++;
                            return null;
                        }
                        return method.invoke(host, args);
                    }));
        }
        return midlet;
    }

    /** The screen showing once the host has handled what was asked of it before. */
    public static Displayable current() throws InterruptedException {
        // The count-down is queued behind earlier display work, and the await gives up after five
        // seconds either way.
        final CountDownLatch handled = new CountDownLatch(1);
        display.callSerially(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);
        return display.getCurrent();
    }

    public static Graphics graphics() {
        // A mutable image sized like the game canvas gives tests a Graphics to paint on without
        // anything reaching the screen.
        return Image.createImage(midlet.canvas.getWidth(), midlet.canvas.getHeight()).getGraphics();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) throws Exception {
        return (T) field(owner, name).get(owner);
    }

    public static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so inherited fields are not
        // found.
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
