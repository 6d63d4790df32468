/*
 * One pickup at a screen position, drawable as an animated coin or a static fuel can, that moves
 * down by the canvas scroll speed on each advance call.
 */
package com.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ImageScaler;

public final class PickupItems
{
    private GameCanvas gameCanvas;
    private int x;
    private int y;
    private int frame;
    private Sprite coinSprite,fuelSprite;
    private Image coinImage,fuelImage;
    public PickupItems(GameCanvas gameCanvas, int x, int y, int speed,int width,int height)
    {
        
        this.gameCanvas = gameCanvas;
        this.x = x;
        this.y = y;
        
      try {
           coinImage= Image.createImage("/res/game/coin.png");
           fuelImage= Image.createImage("/res/game/fuel.png");    
           // Dividing before multiplying by 10 makes the strip width a multiple of 10: width 240
           // gives 19*10=190, and height 320 gives 16.
           coinImage = ImageScaler.scale(coinImage, (width<<3)/100*10, (height)*5/100);
           // Fuel is 12% of the width and 8% of the height: 240x320 gives 28x25.
           fuelImage = ImageScaler.scale(fuelImage, (width*12)/100, (height<<3)/100);
	   // The strip is cut into ten equal frames, 19 pixels wide in that example.
	   coinSprite = new Sprite(coinImage,coinImage.getWidth()/10,coinImage.getHeight());
          fuelSprite = new Sprite(fuelImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paintCoin(Graphics g)
    {
       coinSprite.setRefPixelPosition(x, y);
       coinSprite.setFrame(frame);
       coinSprite.paint(g);
        // The animation advances one frame per paint, wrapping 9 back to 0.
        if (frame < 9) {
            frame++;
        } else {
            frame = 0;
        }
    }

    public final void paintFuel(Graphics g)
    {
       fuelSprite.setRefPixelPosition(x, y);
       fuelSprite.paint(g);
    }

    final void advance() {
        y += gameCanvas.getScrollSpeed();
    }

    public final int getY() {
        return y;
    }

    public final Sprite getCoinSprite() {
        return coinSprite;
    }

    public final Sprite getFuelSprite() {
        return fuelSprite;
    }
}
