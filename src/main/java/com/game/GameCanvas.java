/*
 * Runs the screen of a scrolling driving game whose Timer runs RepaintTask every 100 ms, with
 * updateEnabled switched on at start and off on pause, crash and exit. update scrolls the road,
 * steers, tests collisions, counts score and moves pickups and blocks, while paint draws the
 * playing, game-over or transition state. RoadScroller fills the shared slot arrays through the
 * origin setters and spawn methods. A crash resets the round and enters the transition state with
 * pendingState 1, which paint later turns into game over.
 */
package com.game;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

import smapps.ButtonOverlay;
import smapps.MenuHost;
import unnamed.ImageScaler;
import unnamed.SoundPlayer;
import unnamed.Storage;

public final class GameCanvas extends Canvas implements CommandListener, MenuHost {
	private static final int STATE_PLAYING = 0x1;
	/**
	 * STATE_PLAYING equals playingState (1), so the canvas opens in the playing branch of paint.
	 */
	private int state = STATE_PLAYING ;
	private F1Midlet midlet;
	private RoadScroller road;
	private Car player;
	private Timer timer;
	private Image coinImage, scoreImage, textBgImage,
			backImage, pauseImage, resumeImage,
			retryImage, pausedImage, gameOverImage;
	private Sprite coinSprite;
	private RepaintTask tickTask;
	private int screenWidth, screenHeight, scrollSpeed = 8,
			maxObstacles = 10, score, coins, frame, frameTick;
	private PickupItems[] obstacles;
	private Block[] blocks;
	private Font font, largeFont;
	private SoundPlayer music;
	private boolean paused, start;
	private ButtonOverlay touchOverlay;
	private int blockX, blockY, obstacleX, obstacleY, overlayFocus, lastScore;
	/**
	 * health is the red fill's height in pixels; barFillY, its top, moves by the same amounts so
	 * the bottom edge stays fixed.
	 */
	private int health, barY, barFillY, barWidth, barHeight;
	private Command backCommand;
	// 1 means the game-over screen follows once the overlay has closed
	private int pendingState;
	private int gameOverState;
	private int playingState;
	private int transitionState;

	GameCanvas(F1Midlet midlet) {
		playingState = 1;
		gameOverState = 2;
		transitionState = 4;
		pendingState = -1;
		setFullScreenMode(true);
		this.midlet = midlet;
		screenHeight = getHeight();
		screenWidth = getWidth();
		obstacles = new PickupItems[maxObstacles];
		blocks = new Block[maxObstacles];
		touchOverlay = ButtonOverlay.create(this.midlet, screenWidth, screenHeight, this, this, F1Midlet.isRFWP);
	try {
		coinImage = Image.createImage("/res/game/coin.png");
		scoreImage = Image.createImage("/res/game/score.png");
		textBgImage = Image.createImage("/res/game/textBg.png");
		backImage = Image.createImage("/res/btn/back.png");
		pauseImage = Image.createImage("/res/btn/pause.png");
		resumeImage = Image.createImage("/res/btn/resume.png");
		retryImage = Image.createImage("/res/btn/retry.png");
		pausedImage = Image.createImage("/res/game/gamePaused.png");
		gameOverImage = Image.createImage("/res/game/gameOver.png");
}	catch(Exception ex) {ex.printStackTrace();}
		// The coin sheet is ten frames of 8% screen width each, so coinSprite cuts ten equal
		// frames: 19 px frames on a 190 px sheet for a 240 px screen.
		coinImage = ImageScaler.scale(coinImage, (8 * screenWidth) / 100 * 10, (5 * screenHeight) /100);
		scoreImage = ImageScaler.scale(scoreImage, (8 * screenWidth) / 100, (5 * screenHeight) /100);
	textBgImage = ImageScaler.scale(textBgImage,(23*screenWidth)/100,(30 * screenHeight) /100);
		backImage = ImageScaler.scale(backImage,(17*screenWidth)/100,(10 * screenHeight) /100);
		pauseImage = ImageScaler.scale(pauseImage,(17*screenWidth)/100,(10 * screenHeight) /100);
	resumeImage = ImageScaler.scale(resumeImage,(17*screenWidth)/100,(10 * screenHeight) /100);
		retryImage = ImageScaler.scale(retryImage,(17*screenWidth)/100,(10 * screenHeight) /100);
	pausedImage = ImageScaler.scale(pausedImage,(78*screenWidth)/100,(28 * screenHeight) /100);
	gameOverImage = ImageScaler.scale(gameOverImage,screenWidth*78/100,(28 * screenHeight) /100);
coinSprite = new Sprite(coinImage, coinImage.getWidth() /10, coinImage.getHeight());
		road = new RoadScroller(this, screenWidth, screenHeight);
		player = new Car(this, screenWidth, screenHeight);
		if (null == timer) {
	timer = new Timer();
	tickTask = new RepaintTask(this);
	timer.schedule(tickTask, 0, 100);
}	layout();
		largeFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_ITALIC|Font.STYLE_BOLD,Font.SIZE_LARGE);
		font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
		music = new SoundPlayer(this.midlet);
		try {
			music.player = Manager.createPlayer(music.getClass().getResourceAsStream("/res/bg.mid"), "audio/midi");
			music.player.setLoopCount(1);
			music.player.realize();
			music.player.prefetch();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Where isNokiaAsha501 is true, a soft BACK command replaces the drawn back button, which
		// paint skips there.
		if (F1Midlet.isNokiaAsha501()) {
			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
		}
	}

	private void layout() {
		barWidth = scoreImage.getWidth();
		// The bar is a quarter of the screen tall and starts full; its top is 320-(80+2*19) = 202
		// for a 320 px screen and a 19 px wide icon.
		barHeight = screenHeight / 4;
		health = barHeight;
		barY = screenHeight-(barHeight+(scoreImage.getWidth()<<1));
		barFillY = screenHeight-(barHeight+(scoreImage.getWidth()<<1));
}

	protected final void paint(Graphics g) {
		touchOverlay.attach(this);
		if (state == playingState) {
			if (road != null) {
				// Sprites are moved to the same y as the images so update's collision tests match
				// what is drawn.
				g.drawImage(road.pathImages[1], 0, road.pathY, Graphics.TOP|Graphics.LEFT);
				g.drawImage(road.pathImages[road.type], 0, road.baseY, Graphics.TOP|Graphics.LEFT);
				road.pathSprites[1].setRefPixelPosition(0, road.pathY);
				road.baseSprites[road.type].setRefPixelPosition(0, road.baseY);
				road.pathSprites[1].paint(g);
				road.baseSprites[road.type].paint(g);
		}		touchOverlay.draw(g, 0, 0);
				touchOverlay.setActive(false);
		if (!start)
			{	g.setColor(0xff, 0xff, 0xff);
				g.setFont(font);
				g.drawString("Press/ Touch Any To Start Game", screenWidth
						/ 2, screenHeight / 2, Graphics.HCENTER
						| Graphics.BOTTOM);
		}		if (player != null) {
					player.carSprites[player.direction].setRefPixelPosition(player.x, player.y);
					player.carSprites[player.direction].paint(g);
		}		g.setColor(247, 233, 233);
				g.drawRect(0, barY , barWidth, barHeight );
				g.setColor(212,55,55);
				// The fill sits 1 px inside the outline and is health pixels tall, so it shortens
				// as health drops.
				g.fillRect(1, barFillY, barWidth-2, health);
		g.drawImage(textBgImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		coinSprite.setRefPixelPosition(0, 5);
		coinSprite.setFrame(frame);
		coinSprite.paint(g);
	g.drawImage(scoreImage, 0, 15+coinImage.getHeight(), Graphics.TOP|Graphics.LEFT);
	g.setFont(font);
	g.setColor(255, 255, 255);
	g.drawString(coins + "", scoreImage.getWidth(), 5, Graphics.TOP|Graphics.LEFT);
g.drawString(score + "", scoreImage.getWidth(), 30, Graphics.TOP|Graphics.LEFT);
		drawObstacles(g);
		if (paused) {
	g.drawImage(pausedImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
g.drawImage(resumeImage, 0, screenHeight-(pauseImage.getHeight()), Graphics.TOP | Graphics.LEFT );
} else {		g.drawImage(pauseImage, 0, screenHeight-(pauseImage.getHeight()), Graphics.TOP | Graphics.LEFT);
}}	else if (state == gameOverState) {
	g.fillRect(0, 0, screenWidth, screenHeight);
	g.drawImage(midlet.mainCanvas.getMenuBackground(), 0, 0, Graphics.TOP|Graphics.LEFT);
	touchOverlay.draw(g, 0, 0);
	touchOverlay.setActive(false);
	g.drawImage(gameOverImage, screenWidth/2-(gameOverImage.getWidth()/2) , screenHeight/4, Graphics.TOP|Graphics.LEFT);
g.drawImage(scoreImage, (screenWidth/2 - scoreImage.getWidth()), (screenHeight/2+(screenHeight/10)), Graphics.TOP | Graphics.LEFT);
g.setColor(255, 255, 255);
g.setFont(largeFont);
// The x terms cancel to screenWidth/2, so the last score starts at the centre, right of the icon.
g.drawString(lastScore + "", (screenWidth/2 - scoreImage.getWidth()+(scoreImage.getWidth())), (screenHeight/2+(screenHeight/10)), Graphics.TOP | Graphics.LEFT);
g.drawImage(retryImage, 0, screenHeight-pauseImage.getHeight(), Graphics.TOP|Graphics.LEFT);
} else if (state == transitionState) {
	touchOverlay.setBackgroundColor(-16736780);
	touchOverlay.setActive(true);
	// show returning false triggers applyPendingState, which puts a queued game over into effect.
	boolean finished = touchOverlay.show(g);
	if (!finished) {
		applyPendingState();
}}		if (state == gameOverState || state == playingState) {
			// The back button sits at the bottom right, in the pause button's row.
			if (!F1Midlet.isNokiaAsha501()) {
		g.drawImage(backImage, screenWidth- (backImage.getWidth()),
				screenHeight - (pauseImage.getHeight()),
				Graphics.TOP | Graphics.LEFT);
	}	}
}
	/**
	 * Slot 1 of obstacles is drawn as fuel and the others as coins; each entry is dropped once its
	 * y passes twice the screen width, freeing the slot.
	 */
	private void drawObstacles(Graphics g) {
		for (int i = 0; i < maxObstacles; i++) {
			if (null != obstacles[i]) {
				if (i == 1) {
					obstacles[i].paintFuel(g);
				} else {
					obstacles[i].paintCoin(g);
		}		if (obstacles[i].getY() > screenWidth << 1) {
					obstacles[i] = null;
		}	}
			if (null != blocks[i]) {
			blocks[i].draw(g);
				if (blocks[i].getY() > screenWidth << 1) {
					blocks[i] = null;
		}	}
}}
	/**
	 * Fills only empty slots among the first count, each pause height plus score height lower:
	 * with origin -240 and heights 32 and 16, slot 0 lands at -192, slot 1 at -144.
	 */
	final void spawnObstacles(int count) {
		for (int i = 0; i < count; i++) {
			if (obstacles[i] == null) {
				obstacles[i] = new PickupItems(this, obstacleX, obstacleY
						+ (i + 1)
						* (pauseImage.getHeight() + scoreImage.getHeight()),
						scrollSpeed, screenWidth, screenHeight);
}}}
	final void spawnBlocks(int count) {
		for (int i = 0; i < count; i++) {
			// blockX moves each pass even when the slot is full: from 80, with a 19 px icon and 40
			// px pause image, blocks go to 118, 80 and 118.
			if (count == 3) {
				blockX += scoreImage.getWidth();
				if (i % 2 == 0) {
					blockX += scoreImage.getWidth();
				} else {
					blockX = pauseImage.getWidth() << 1;
			}	}
			if (blocks[i] == null) {
				// Each slot is spaced by two text-background heights plus one and a half score
				// heights.
				blocks[i] = new Block(this, blockX, blockY
						+ (i + 1)
						* ((textBgImage.getHeight() << 1)
								+ scoreImage.getHeight() + scoreImage
								.getHeight() / 2),  scrollSpeed, screenWidth,screenHeight);
}}}
	public final void setBlockOrigin(int x, int y) {
		blockX = x;
		blockY = y;
	}
	
	public final void setObstacleOrigin(int x, int y) {
		obstacleX = x;
		obstacleY = y;
	}

	final void update() {
		if (road != null) {
			road.scroll();
		}
		if (player != null) {
			// player.direction selects the car sprite: 0 straight, 1 right, 2 left.
			if (player.keyLeft) {
				player.direction = 2;
				// Bounds are checked before each step, so x moves a whole scrollSpeed at a time.
				if (player.x > 0) {
					player.x -= player.game.scrollSpeed;
				}
			} else if (player.keyRight) {
				player.direction = 1;
				if (player.x < player.width - player.carImages[0].getWidth()) {
					player.x += player.game.scrollSpeed;
				}
			} else {
				player.direction = 0;
			}
	}	if ((road != null) && (player != null)) {
			// Touching path sprite 0 or the current base sprite costs one health pixel per tick;
			// at 0 the next touch ends the round.
			if (player.carSprites[player.direction].collidesWith(road.pathSprites[0], true)
					|| player.carSprites[player.direction].collidesWith(road.baseSprites[road.type], true)) {
				if (health <= 0) {
					reset();
					tickTask.updateEnabled = false;
					pendingState = 1;
					state = transitionState;
				} else {
					health--;
					barFillY++;
			}	}
			for (int i = 0; i < maxObstacles; i++) {
				if (obstacles[i] != null) {
					if (player.carSprites[player.direction].collidesWith(obstacles[i]
							.getCoinSprite(), true)) {
						coins++;
						// MIDP sprites that are not visible never collide, so hiding makes each
						// coin count once; fuel is tested only when the coin was missed.
						obstacles[i].getCoinSprite().setVisible(false);
					} else {
						if (player.carSprites[player.direction].collidesWith(obstacles[i]
								.getFuelSprite(), true)) {
							obstacles[i].getFuelSprite().setVisible(false);
							// The gain is capped at the missing amount: barHeight 80 and health 78
							// add 2 and lift the fill top by 2.
							int gain = Math.min(4, barHeight - health);
							health += gain;
							barFillY -= gain;
						}
					}
				}
				if (null != blocks[i]) {
						if (player.carSprites[player.direction].collidesWith(
								blocks[i].getSprite(),true)) {
							reset();
					tickTask.updateEnabled = false;
					pendingState = 1;
					state = transitionState;
			}	}	}}
		// frameTick runs 0..4, so score rises by one every fifth tick.
		if (frameTick > 3) {
			score++;
			frameTick = 0;
		} else {
			frameTick++;
		}
		if (frame < 9) {
			frame++;
		} else {
			frame = 0;
}		for (int i = 0; i < maxObstacles; i++) {
        if (obstacles[i] != null) {
            obstacles[i].advance();
		}   if (blocks[i] != null) {
            blocks[i].move();
}}		if (score == 201) {
			scrollSpeed = score >= 200 ? 10 : 8;
}}
	protected final void pointerPressed(int x, int y) {
		// A touch starts the round, then maps to key codes: upper-area halves of player.width
		// steer with -3 and -4, and the bottom corners send -6 and -7.
		if (state == playingState) {
			if (!start) {
				tickTask.updateEnabled = true;
				start = true;
			}
			if ((y > 0) && (y < (screenHeight - pauseImage.getHeight()))) {
				if ((x > 0) && (x < screenWidth)) {
					if (y > 0 && y < player.height - player.game.pauseImage.getWidth()) {
						if (x > 0 && x < player.width / 2) {
							player.pressKey(-3);
						} else if (x > player.width / 2 && x < player.width) {
							player.pressKey(-4);
						}
					}
				}
			} else if ((y > screenHeight - pauseImage.getHeight())
					&& (y < screenHeight)) {
				if ((x > 0) && (x < pauseImage.getWidth())) {
					keyPressed(-6);
				} else if ((x > (screenWidth - pauseImage.getWidth()))
						&& (x < screenWidth)) {
					keyPressed(-7);
		}	}	} else if (state == gameOverState) {
			// On game over the bottom-left corner sends -6 (retry) and the bottom-right -7, unless
			// isNokiaAsha501 is true.
			if ((y > screenHeight - retryImage.getHeight())
					&& (y < screenHeight)) {
				if ((x > 0) && (x < retryImage.getWidth())) {
					keyPressed(-6);
				} else if ((x > (screenWidth - retryImage.getWidth()))
						&& (x < screenWidth)) {
					if (!F1Midlet.isNokiaAsha501()) {
						keyPressed(-7);
		}	}	}	}
		repaint();
		touchOverlay.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		// Only the first held direction, checked up, down, left, right, is released per touch.
		if (state == playingState) {
			if (player.keyUp) {
				player.releaseKey(-1);
			} else if (player.keyDown) {
				player.releaseKey(-2);
			} else if (player.keyLeft) {
				player.releaseKey(-3);
			} else if (player.keyRight) {
				player.releaseKey(-4);
}}	}
	protected final void keyPressed(int keyCode) {
		if (state == playingState) {
			if (!start) {
				tickTask.updateEnabled = true;
				start = true;
			}
			switch (keyCode) {
			case -3:
			case -4:
				player.pressKey(keyCode);
				break;
			// -6 toggles pause: resuming restarts music and enables ticks, pausing stops both.
			case -6:
				if (paused) {
					paused = false;
						setMusicState(2);
						tickTask.updateEnabled = true;
					} else {
						setMusicState(1);
						paused = true;
						tickTask.updateEnabled = false;
			}		break;
			default:
				break;
		}	} else if (state == gameOverState) {
			// reset already ran at the crash, so start is false and the next key or touch begins
			// the round.
			if (-6 == keyCode) {
				setMusicState(2);
				state = playingState;
		}	}
			// -7 from either screen stops music, resets, disables ticks and returns to the main
			// canvas.
			if (state == gameOverState){
				if (keyCode == -7 ) {
				setMusicState(1);
				reset();
				tickTask.updateEnabled = false;
				state = playingState;
				midlet.callMainCanvas();
			}	} else if (state == playingState) {
				if (keyCode == -7 ) {
				setMusicState(1);
				reset();
				tickTask.updateEnabled = false;
				state = playingState;
				midlet.callMainCanvas();
			}	}
		// Up and down step overlayFocus among 0, 1 and 2 in every state.
		if (keyCode == -1) {
			if (overlayFocus == 1) {
				overlayFocus = 0;
				touchOverlay.setFocus(true, false);
			} else if (overlayFocus == 2) {
				touchOverlay.setFocus(false, false);
				overlayFocus = 1;
			}
		} else if (keyCode == -2) {
			if (overlayFocus == 0) {
				overlayFocus = 1;
				touchOverlay.setFocus(false, false);
			} else if (overlayFocus == 1) {
				touchOverlay.setFocus(false, true);
				overlayFocus = 2;
			}
	} 	repaint();
		touchOverlay.keyPressed(keyCode);
}
	protected final void keyReleased(int keyCode) {
		if (state == playingState) {
			player.releaseKey(keyCode);
		}
}
	public final int getScrollSpeed() {
		return scrollSpeed;
	}
	
	public final int getPauseWidth(){
		return pauseImage.getWidth();
	}
	
	public final int getResumeWidth(){
		return pauseImage.getWidth();
	}
	
	/**
	 * layout refills health and the bar. Clearing start and paused means the next key or touch
	 * begins a new round at speed 8.
	 */
	private void reset() {
		layout();
		player.resetPosition();
		if (road != null) {
			road.reset();
		}
		// lastScore keeps the finished score for the game-over screen; the high score is saved
		// only when beaten.
		lastScore = score;
		if (score > getHighScore()) {
			Storage.save("Score", score + "");
		}
		score = 0;
		coins = 0;
		scrollSpeed = 8;
		paused = false;
		for (int i = 0; i < maxObstacles; i++) {
			if (obstacles[i] != null) {
				obstacles[i] = null;
			}
			if (blocks[i] != null) {
				blocks[i] = null;
			}
		}
		start = false;
		if (player != null) {
			player.direction = 0;
		}
		if (player != null) {
			player.keyDown = false;
			player.keyLeft = false;
			player.keyRight = false;
			player.keyUp = false;
		}
	}

	public static int getHighScore() {
		int score = 0;
		String stored = Storage.load("Score");
		if (stored != null && stored.length() > 0) {
			// Parsed as a double and truncated, so stored text like 12.0 yields 12; nothing stored
			// gives 0.
			score = (int) Double.parseDouble(stored);
		}
		return score;
	}
	
	public final Font getLargeFont(){
		return largeFont;
	}
	
	/**
	 * 1 stops the music, ignoring failures, and 2 restarts it; both do nothing with sound off.
	 */
	public final void setMusicState(int state) {
		if (midlet.mainCanvas.soundOn) {
			if (state == 1){
				if (music.player != null) {
						try {
							music.player.stop();
						} catch (Exception ex) {
					}	}
			} else if (state == 2) {
				if (music.player != null) {
					music.startPlayback(-1);
			}	}
	}	}
	
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			keyPressed(-7);
	}	}
	
	public final void applyPendingState() {
		// pendingState is cleared either way, so a queued game over is applied once.
		if (pendingState == 1) {
			state = gameOverState;
		}
		pendingState = -1;
	}
	 
	public final void requestRepaint() {
		repaint();
}}
