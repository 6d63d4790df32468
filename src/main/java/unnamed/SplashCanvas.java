/*
 * Shows a start-up splash: a logo on black for the first two paints, then a full-screen splash
 * image, then a prompt bar at the bottom from the sixth paint. A Timer started in the constructor
 * drives the repaints, and frameCount counts paints, so every phase is measured in paints, not
 * time. Once the prompt is due, any key or tap cancels the timer and calls midlet.callMainCanvas.
 */
package unnamed;

import com.game.F1Midlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
	private int screenHeight, screenWidth;
	private Image splashImage, logoImage;
	private Font font;
	/**
	 * Number of paints so far; it gates the logo, splash and prompt phases.
	 */
	private int frameCount;
	private boolean ready;
	/**
	 * Input is ignored and no prompt is drawn until frameCount exceeds this, that is from the
	 * sixth paint.
	 */
	private int readyFrame;
	private F1Midlet midlet;
	private Timer timer;
        
	public SplashCanvas(F1Midlet midlet, boolean flag) {
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.frameCount = 0;
		this.ready = false;
		this.readyFrame = 5;
                System.out.println("code is coming here");
			this.setFullScreenMode(true);
			// ready is set true here unconditionally, so the input gate depends only on
			// frameCount.
			this.ready = true;
			this.midlet = midlet;
			this.screenHeight = this.getHeight();
			this.screenWidth = this.getWidth();
			try {
                                System.out.println("scale load mgs");
				this.splashImage = Image.createImage("/res/splash/splash.jpg");
				this.logoImage = Image.createImage("/res/splash/logo.png");
                                System.out.println("scale image");
				// Only the splash is scaled to the screen; the logo is drawn at its file size.
				this.splashImage = ImageScaler.scale(this.splashImage, this.screenWidth , this.screenHeight);
			}
			catch (Exception ex) {
                            System.out.println(ex);
			}
			// repaint once a second until a key or touch dismisses the splash
			if (this.timer == null) {
				this.timer = new Timer();
				this.timer.schedule(new SplashTimerTask(this), 0L, 1000L);
			}
		
	}
	
	/**
	 * Cancels and clears the timer; the null check makes a repeated call do nothing.
	 */
	private void stopTimer() {
                System.out.println("call logo");
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}
	
	public final void paint(final Graphics graphics) {
		graphics.setFont(this.font);
		// Counted on every paint, including those requested through refresh.
		++this.frameCount;
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		if (this.frameCount > 2) {
			graphics.drawImage(this.splashImage, this.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		}
		// If the logo failed to load, these frames show only white.
		if (this.frameCount <= 2 && this.logoImage != null) {
			graphics.setColor(0);
			graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
			graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		if (this.ready && this.frameCount > this.readyFrame ){ 
			// Screens wider than 128 px get the touch wording and a band font height + 20 tall,
			// with text 10 px below its top. With a 12 px font the band covers the bottom 32 px.
			// Narrower screens get a band font height + 5 tall, with text 2 px below its top.
			if (this.screenWidth > 128) {
				graphics.setColor(0);
				graphics.fillRect(0, this.screenHeight - (this.font.getHeight() + 20), this.screenWidth, this.font.getHeight() + 20);
				graphics.setColor(16777215);
				graphics.drawString("Press Any Key/Touch Screen", this.screenWidth / 2, this.screenHeight - (this.font.getHeight() + 10), Graphics.TOP | Graphics.HCENTER);
			}
		else {
			graphics.setColor(0);
			graphics.fillRect(0, this.screenHeight - (this.font.getHeight() + 5), this.screenWidth, this.font.getHeight() + 5);
			graphics.setColor(16777215);
			graphics.drawString("Press Any Key", this.screenWidth / 2, this.screenHeight - (this.font.getHeight() + 3), Graphics.TOP | Graphics.HCENTER);
		}
		}
	}
	
	protected final void pointerPressed(final int x, final int y) {
		// Uses the same gate as keyPressed: the first input after the prompt is due stops the
		// timer before switching canvases.
		if (this.frameCount > this.readyFrame && this.ready) {
			this.stopTimer();
			this.midlet.callMainCanvas();
		}
	}
	
	protected final void keyPressed(final int keyCode) {
		if (this.frameCount > this.readyFrame && this.ready) {
			this.stopTimer();
			this.midlet.callMainCanvas();
		}
	}
	
	public final void refresh() {
		this.repaint();
	}
}
