/*
 * Draws and drives the game's start menu: a main screen with one large button, four small buttons
 * and a sound icon, plus a high-score screen and a help screen that are reached only through a
 * ButtonOverlay shown first. The int state picks what paint draws and how input is read, and
 * pointerPressed turns taps into the same key codes keyPressed handles, so touch and keys share
 * one path. Choosing score or help stores the target in pendingState and switches to overlayState.
 * paint calls applyPendingState once overlay.show reports it is finished. paint ends by calling
 * repaint, so the screen redraws continuously while shown.
 */
package unnamed;

import com.game.F1Midlet;
import com.game.GameCanvas;

import smapps.ButtonOverlay;
import smapps.MenuHost;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements CommandListener, MenuHost
{
    private F1Midlet midlet;
    private int screenWidth;
    private int screenHeight;
    private Image[] menuButtons;
    private Image menuBackground;
    private Image selectImage, selectSmallImage;
    private Image backImage, infoImage;
    private Image titleImage;
    private Image highscoreImage;
    private Image soundOffImage, soundOnImage;
    public boolean soundOn;
    /**
     * Current screen: 0 is the main menu and the default. The other screens use the values held in
     * scoreState, helpState and overlayState, which the constructor sets to 1, 2 and 4.
     */
    private int state;
    private int buttonGap;
    private int selectedIndex;
    private int overlayState;
    private int helpState;
    private int scoreState;
    private Command backCommand;
    private int score;
    /**
     * Which of three overlay focus positions the -1/-2 handling in keyPressed last set, starting
     * at 0.
     */
    private int overlayFocus;
    private ButtonOverlay overlay;
    /**
     * Screen to enter once the overlay finishes; -1 means none.
     */
    private int pendingState;
    
    public MenuCanvas(final F1Midlet midlet) {
        this.scoreState = 1;
        this.helpState = 2;
        this.overlayState = 4;
        this.pendingState = -1;
		this.midlet = midlet;
		this.setFullScreenMode(true);
		this.screenWidth = this.getWidth();
		this.screenHeight = this.getHeight();
		this.menuButtons = new Image[5];
		// Gap before each small button is 7% of the width; on a 240-pixel-wide screen 240*7/100 =
		// 16.
		this.buttonGap = this.screenWidth * 7 / 100;
		this.overlay = ButtonOverlay.create(this.midlet, this.screenWidth, this.screenHeight, this, this, F1Midlet.isRFWP);
		this.loadImages();
		// This device gets a BACK soft command instead of the drawn back button, which paint skips
		// for it.
		if (F1Midlet.isNokiaAsha501()) {
			this.backCommand = new Command("BACK", Command.BACK, 1);
			this.addCommand(this.backCommand);
			this.setCommandListener(this);
		}
    }
    
    protected final void paint(final Graphics graphics) {
		this.overlay.attach(this);
		// On the menu, score and help screens the overlay is drawn but set inactive; only
		// overlayState turns it active.
		if (this.state == 0) {
			graphics.drawImage(this.menuBackground, 0, 0, 0);
			this.overlay.draw(graphics, 0, 0);
			this.overlay.setActive(false);
			graphics.drawImage(this.titleImage, this.screenWidth / 2 - this.titleImage.getWidth() / 2, this.screenHeight / 4 - this.titleImage.getHeight() / 2, 0);
			for (int i = 0; i < 5; ++i) {
				if (i == 0) {
					// Button 0 is centred on screen, and its highlight uses the same top-left.
					// loadImages scales select.png to the same 29%/17% size, so the highlight
					// covers the button.
					graphics.drawImage(this.menuButtons[i], this.screenWidth / 2 - this.menuButtons[i].getWidth() / 2, this.screenHeight / 2 - this.menuButtons[i].getHeight() / 2, 0);
					if (i == this.selectedIndex) {
						graphics.drawImage(this.selectImage, this.screenWidth / 2 - this.menuButtons[i].getWidth() / 2, this.screenHeight / 2 - this.menuButtons[i].getHeight() / 2, 0);
					}
				}
				else {
					// Small buttons sit in one row at y = screenHeight/2 + 2*height and x =
					// buttonGap*i + width*(i-1), so each one adds a gap and a width. With gap 16
					// and width 40, buttons 1 to 4 start at 16, 72, 128 and 184. pointerPressed
					// uses the same formulas.
					graphics.drawImage(this.menuButtons[i], this.buttonGap * i + this.menuButtons[i].getWidth() * (i - 1), this.screenHeight / 2 + (this.menuButtons[i].getHeight() << 1), 0);
					if (i == this.selectedIndex) {
						graphics.drawImage(this.selectSmallImage, this.buttonGap * i + this.menuButtons[i].getWidth() * (i - 1), this.screenHeight / 2 + (this.menuButtons[i].getHeight() << 1), 0);
					}
				}
			}
			if (this.soundOn) {
				// The icon's left edge is two icon widths in from the right edge and 10 px down.
				// Both icons are placed by soundOnImage's width.
				graphics.drawImage(this.soundOnImage, this.screenWidth - (this.soundOnImage.getWidth() << 1), 10, 0);
			}
			else {
				graphics.drawImage(this.soundOffImage, this.screenWidth - (this.soundOnImage.getWidth() << 1), 10, 0);
			}
		}
		else if (this.state == this.scoreState) {
                    graphics.drawImage(this.menuBackground, 0, 0, 0);
                    this.overlay.draw(graphics, 0, 0);
                    this.overlay.setActive(false);
                    graphics.drawImage(this.titleImage, this.screenWidth / 2 - this.titleImage.getWidth() / 2, this.screenHeight / 4 - this.titleImage.getHeight() / 2, 0);
                    // The highscore image ends at the horizontal centre, and the score text starts
                    // 20 px right of it. Both sit a tenth of the height below the middle.
                    graphics.drawImage(this.highscoreImage, this.screenWidth / 2 - this.highscoreImage.getWidth(), this.screenHeight / 2 + this.screenHeight / 10, 0);
                    graphics.setColor(255, 255, 255);
                    // Dereferences midlet.canvas, so the game canvas must exist before this screen
                    // is shown.
                    graphics.setFont(this.midlet.canvas.getLargeFont());
                    graphics.drawString(this.score + "", this.screenWidth / 2 + 20, this.screenHeight / 2 + this.screenHeight / 10, 0);
		}
		else if (this.state == this.helpState) {
				 graphics.drawImage(this.infoImage,
							0, 0, 0);
				 this.overlay.draw(graphics, 0, 0);
				 this.overlay.setActive(false);
		}
		// This is a separate if rather than an else-if. In overlayState none of the branches above
		// draw, so the overlay's show call paints the screen.
		if (this.state == this.overlayState) {
                    this.overlay.setBackgroundColor(-16736780);
                    this.overlay.setActive(true);
                    // once the overlay is done, move on to the screen that was requested
                    if (!this.overlay.show(graphics)) {
                        this.applyPendingState();
                    }
		}
		// Bottom-right corner; pointerPressed treats taps there as -7 whenever state is not 0.
		if ((this.state == this.scoreState || this.state ==this.helpState) && !F1Midlet.isNokiaAsha501()) {
			graphics.drawImage(this.backImage, this.screenWidth - this.backImage.getWidth(), this.screenHeight - this.backImage.getHeight(), 0);
		}
		// Requests another frame at the end of every paint, so the overlay's show result is polled
		// each frame without input.
		this.repaint();
	}
	
	public final Image getMenuBackground() {
		return this.menuBackground;
	}
	
	/**
	 * Loads every raw image first, then scales each one to a share of the screen size. Any
	 * exception is only printed and stops the method at that point. Images not yet loaded stay
	 * null, and ones not yet scaled keep their file size.
	 */
	private void loadImages() {
                try {
                    this.menuBackground = Image.createImage("/res/btn/menuBg.png");
                    for (int i = 0; i < 5; ++i) {
                            this.menuButtons[i] = Image.createImage("/res/btn/btn" + i + ".png");
                            if (i == 0) {
                                // Button 0 is requested at 29% by 17% of the screen, the others at
                                // 17% by 10%. On 240x320 that is 69x54 and 40x32.
                                this.menuButtons[i] = ImageScaler.scale(this.menuButtons[i], this.screenWidth * 29 / 100, this.screenHeight * 17 / 100);
                            }
                            else {
                                this.menuButtons[i] = ImageScaler.scale(this.menuButtons[i], this.screenWidth * 17 / 100, this.screenHeight * 10 / 100);
                            }
                    }
                    this.selectImage = Image.createImage("/res/btn/select.png");
                    this.selectSmallImage = Image.createImage("/res/btn/selectSmall.png");
                    this.backImage = Image.createImage("/res/btn/back.png");
                    this.infoImage = Image.createImage("/res/btn/info.png");
                    this.titleImage = Image.createImage("/res/btn/title.png");
                    this.highscoreImage = Image.createImage("/res/game/highscore.png");
                    this.soundOffImage = Image.createImage("/res/btn/soundOff.png");
                    this.soundOnImage = Image.createImage("/res/btn/soundOn.png");
                    // The sound icons, back button and highscore image use the same 17%/10% size
                    // as the small buttons.
                    this.soundOffImage = ImageScaler.scale(this.soundOffImage, this.screenWidth * 17 / 100, this.screenHeight * 10 / 100);
                    this.soundOnImage = ImageScaler.scale(this.soundOnImage, this.screenWidth * 17 / 100, this.screenHeight * 10 / 100);
                    this.menuBackground = ImageScaler.scale(this.menuBackground, this.screenWidth, this.screenHeight);
                    this.selectImage = ImageScaler.scale(this.selectImage, this.screenWidth * 29 / 100, this.screenHeight * 17 / 100);
                    this.selectSmallImage = ImageScaler.scale(this.selectSmallImage, this.screenWidth * 17 / 100, this.screenHeight * 10 / 100);
                    this.backImage = ImageScaler.scale(this.backImage, this.screenWidth * 17 / 100, this.screenHeight * 10 / 100);
                    this.infoImage = ImageScaler.scale(this.infoImage, this.screenWidth, this.screenHeight);
                    this.titleImage = ImageScaler.scale(this.titleImage, this.screenWidth * 67 / 100, this.screenHeight * 13 / 100);
                    this.highscoreImage = ImageScaler.scale(this.highscoreImage, this.screenWidth * 17 / 100, this.screenHeight * 10 / 100);  
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
	}
	
	/**
	 * Tap hit tests reuse paint's layout formulas with strict bounds, so a tap exactly on an edge
	 * misses. A hit sets selectedIndex and replays it as keyPressed(-5), so taps run the same
	 * actions as keys.
	 */
	protected final void pointerPressed(final int x, final int y) {
		if (this.state == 0) {
			for (int i = 0; i < 5; ++i) {
				if (i == 0) {
					if (x > this.screenWidth / 2 - this.menuButtons[i].getWidth() / 2 && x < this.screenWidth / 2 + this.menuButtons[i].getWidth() / 2 && y > this.screenHeight / 2 - this.menuButtons[i].getHeight() / 2 && y < this.screenHeight / 2 + this.menuButtons[i].getHeight() / 2) {
						this.selectedIndex = i;
						this.keyPressed(-5);
					}
				}
				else if (y > this.screenHeight / 2 + (this.menuButtons[i].getHeight() << 1) && y < this.screenHeight / 2 + (this.menuButtons[i].getHeight() << 1) + this.menuButtons[i].getHeight() && x > this.buttonGap * i + this.menuButtons[i].getWidth() * (i - 1) && x < this.buttonGap * i + this.menuButtons[i].getWidth() * (i - 1) + this.menuButtons[i].getWidth()) {
					this.selectedIndex = i;
					this.keyPressed(-5);
				}
			}
			// For icon width w, the sound tap area spans x from screenWidth - 2w to screenWidth -
			// w, and y from 10 down by soundOffImage's height.
			if (y > 10 && y < 10 + this.soundOffImage.getHeight() && x > this.screenWidth - (this.soundOnImage.getWidth() << 1) && x < this.screenWidth - this.soundOnImage.getWidth()) {
				this.keyPressed(Canvas.KEY_POUND);
			}
		}
		else if (this.state != 0 && y > this.screenHeight - this.backImage.getHeight() && y < this.screenHeight && x > this.screenWidth - this.backImage.getWidth() && x < this.screenWidth) {
			this.keyPressed(-7);
		}
		this.repaint();
		// Every tap is also forwarded to the overlay, after the menu has handled it.
		this.overlay.pointerPressed(x, y);
	}
	
	/**
	 * On the main menu, -3 and -4 move the selection within 0..4, -5 acts on it and KEY_POUND
	 * toggles soundOn. From any other screen, -7 returns to the menu.
	 */
	protected final void keyPressed(final int keyCode) {
		if (this.state == 0) {
			if (keyCode == -3) {
				if (this.selectedIndex > 0) {
					--this.selectedIndex;
				}
			}
			else if (keyCode == -4) {
				if (this.selectedIndex < 4) {
					++this.selectedIndex;
				}
			}
			else if (keyCode == -5) {
				if (this.selectedIndex == 0) {
					// Sets the game canvas's music state before switching to it.
					this.midlet.canvas.setMusicState(2);
                                        this.midlet.callGameCanvas();
				}
				else if (this.selectedIndex == 1) {
                                        // The high score is read each time this button is chosen,
                                        // so the score screen shows the value as of that moment.
                                        this.score = GameCanvas.getHighScore();
                                        // Score and help are never entered directly. The target
                                        // goes into pendingState, the overlay is shown first, and
                                        // paint finishes the switch.
                                        this.pendingState = this.scoreState;
                                        this.state = this.overlayState;
				}
				else if (this.selectedIndex == 2) {
					this.midlet.iOpenUrl("http://publisher.example/moreApp/smfa.html");
				}
				else if (this.selectedIndex == 3) {
					this.pendingState = this.helpState;
					this.state = this.overlayState;
				}
				else if (this.selectedIndex == 4) {
					this.midlet.midStop();
				}
			}
			else if (keyCode == Canvas.KEY_POUND) {
				// Only flips the flag; paint shows the matching icon.
				if (this.soundOn) {
					this.soundOn = false;
				}
				else {
					this.soundOn = true;
				}
			}
		}
		else if (this.state != 0 && keyCode == -7) {
			this.state = 0;
		}
		// overlayFocus runs 0, 1, 2. -2 steps toward 2 and -1 steps back toward 0, moving overlay
		// focus at each step. Extra presses at either end do nothing.
		if (keyCode == -1) {
			if (this.overlayFocus == 1) {
				this.overlayFocus = 0; 
                        this.overlay.setFocus(true, false);
			}
			else if (this.overlayFocus == 2) {
				this.overlay.setFocus(false, false);
				this.overlayFocus = 1;
			}
		}
		else if (keyCode == -2) {
			if (this.overlayFocus == 0) {
				this.overlayFocus = 1;
				this.overlay.setFocus(false, false);
			}
			else if (this.overlayFocus == 1) {
				this.overlay.setFocus(false, true);
				this.overlayFocus = 2;
			}
		}
		this.repaint();
		// The overlay receives every key code on every screen, after the menu's own handling.
		this.overlay.keyPressed(keyCode);
	}
	
	/**
	 * On the menu the back command stops the MIDlet; elsewhere it acts like the drawn back button.
	 */
	public final void commandAction(final Command command, final Displayable displayable) {
		if (command == this.backCommand) {
			if (this.state == 0) {
				this.midlet.midStop();
			}
			else {
				this.keyPressed(-7);
			}
		}
	}
	
	/**
	 * Called from paint when the overlay finishes. Only a score or help target changes state;
	 * anything else leaves state at overlayState, so the overlay keeps showing. pendingState is
	 * always reset to -1.
	 */
	public final void applyPendingState() {
		if (this.pendingState == this.scoreState) {
			this.state = this.scoreState;
		}
		else if (this.pendingState == this.helpState) {
			this.state = this.helpState;
		}
		this.pendingState = -1;
	}
	
	/**
	 * Public repaint hook with no other effect.
	 */
	public final void refresh() {
		this.repaint();
	}
}
