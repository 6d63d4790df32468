/*
 * Scrolls two full-screen road pieces, a path piece and a base piece chosen by type, down by the
 * canvas's scroll speed. Each time the base piece passes the bottom it jumps back up, and a random
 * roll picks a new type from 0 to 4 and places pickups and blocks through GameCanvas's origin
 * setters and spawn methods. paint and update read the images, sprites, y positions and type
 * directly.
 */
package com.game;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ImageScaler;

public final class RoadScroller {
	private GameCanvas game;
	private int width, height, offset;
	Image[] pathImages;
	private Image[] baseImages;
	Sprite[] pathSprites;
	Sprite[] baseSprites;
	int pathY, baseY;
	private Random random;
	int type;
	private int roll;
	private int obstacleX;
	private int blockX;
	private int side;
	
	public RoadScroller(GameCanvas context, int w, int h) {
	pathY = 0;
		game = context;
		width = w;
		height = h;
		pathImages = new Image[5];
		baseImages = new Image[5];
		try{
			for (int i = 0; i < baseImages.length; i++) {
				pathImages[i] = Image.createImage("/res/game/road/path" + i +
					".png");
				baseImages[i] = Image.createImage("/res/game/road/base" + i +
				".png");
				pathImages[i] = ImageScaler.scale(
						pathImages[i], w, h);
				baseImages[i] = ImageScaler.scale(
						baseImages[i], w, h);
		}	}
			catch(Exception ex){
			ex.printStackTrace();
		}
		reset();
		random = new Random();
		pathSprites = new Sprite[] {
			new Sprite(baseImages[0]), new Sprite(baseImages[1]), new Sprite(baseImages[2]), new Sprite(baseImages[3]), new Sprite(baseImages[4])
	};	baseSprites = new Sprite[]{
			new Sprite(baseImages[0]), new Sprite(baseImages[1]), new Sprite(baseImages[2]), new Sprite(baseImages[3]), new Sprite(baseImages[4])
	};}

	public final void reset() {
		// The base piece starts one screen height above the path piece.
		baseY = -height;
		offset = height;
		pathY = 0;
	}

	public final void scroll() {
		pathY += game.getScrollSpeed();
		baseY += game.getScrollSpeed();
		if (pathY >= height) {
			// Moves the piece up by twice the image height, e.g. 320 becomes -320 for a 320 px
			// image.
			pathY -= pathImages[type].getHeight()<<1;
		}
		if (baseY >= height) {
			baseY -= pathImages[type].getHeight()<<1;
			// roll 0..49 falls in one of five bands of ten that picks the type; side 0..29 below
			// 15 puts pickups left and blocks right, otherwise the reverse.
			roll = random.nextInt(50);
			side = random.nextInt(30);
			if (roll < 10) {
				type = 1;
				game.setObstacleOrigin(width / 2, -(offset + height / 2));
				game.spawnObstacles(10);
			} else if (roll < 20 && roll >= 10) {
				type = 0;
			} else if (roll < 30 && roll >= 20) {
				type = 2;
				if (side < 15) {
					obstacleX = game.getPauseWidth();
					blockX = width-((game.getPauseWidth()/2)*3+10);
				} else {
					obstacleX = width-((game.getPauseWidth()/2)*3+10);
					blockX = game.getPauseWidth();
				}
				game.setObstacleOrigin(obstacleX, -(height- height/4));
				game.setBlockOrigin(blockX, -height);
				game.spawnObstacles(2);
				game.spawnBlocks(1);
			} else if (roll < 40 && roll >= 30) {
				type = 3;
				if (side < 15) {
					obstacleX = game.getPauseWidth();
					blockX = width-(game.getPauseWidth()+game.getPauseWidth()/2);
				} else {
					obstacleX = width-(game.getPauseWidth()+game.getPauseWidth()/2);
					blockX = game.getPauseWidth();
				}
				game.setObstacleOrigin(obstacleX, -(height- height/4));
				game.setBlockOrigin(blockX, -height);
				game.spawnObstacles(2);
				game.spawnBlocks(1);
			} else if (roll < 50 && roll >= 40) {
				type = 4;
				// 80 is the starting x that spawnBlocks(3) shifts for each block.
				game.setBlockOrigin(80, -(height/2*3-game.getResumeWidth()));
				game.spawnBlocks(3);
}		}	}
}
