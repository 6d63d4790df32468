/*
 * Holds one obstacle sprite, scaled from block.png to 13% of screen width and 8% of height, that
 * GameCanvas moves, draws and tests against the car.
 */
package com.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ImageScaler;

public final class Block {

	private Image blockImage;
	private int y, x;
	private Sprite sprite;
	private GameCanvas game;

	public Block(GameCanvas game, int x, int y, int speed, int screenWidth,
			int screenHeight) {
		this.y = y;
		try {
			blockImage = Image.createImage("/res/game/block.png");
			blockImage = ImageScaler.scale(blockImage, (13 * screenWidth) / 100,
					(8 * screenHeight) / 100);
			sprite = new Sprite(blockImage);
		} catch (Exception ex) {
			ex.printStackTrace();
}		this.x = x;
		this.game = game;
}	public final void draw(Graphics g) {
		sprite.setRefPixelPosition(x, y);
		sprite.paint(g);
	}
	public final void move() {
		// Adds the canvas's current scroll speed each tick, so blocks move down in step with the
		// road.
		y += game.getScrollSpeed();
	}

	public final int getY() {
		return y;
	}

	public final Sprite getSprite() {
		return sprite;
	}
}
