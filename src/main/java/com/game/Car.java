/*
 * Holds the player's car: the constructor loads three car images, scales each to a fraction of the
 * given screen size, wraps them in sprites and places the car at its start spot, while pressKey
 * and releaseKey keep one held-flag per arrow direction for other code to read.
 */
package com.game;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ImageScaler;

public final class Car{

    GameCanvas  game;
    int width,height,x,y;
    boolean keyLeft,keyRight,keyUp,keyDown;
    int direction;
    Sprite carSprites[];
    Image []carImages;
    public Car(GameCanvas gameCanvas,int width,int height){
        this.game=gameCanvas;
        this.width=width;
        this.height=height;
          carImages=new Image[3];
        try{
            for (int i = 0; i < 3; i++) {
                carImages[i]=Image.createImage("/res/game/car/" + (i+1)+".png");
                // Each image is scaled to 18% of the width and 11% of the height, so 240x320 gives
                // 43x35 pixels.
                carImages[i] = ImageScaler.scale(carImages[i], (width*18)/100, (height*11)/100);
           }

        
        }catch(Exception e)
        {
            // A failure ends the loop, so any image not yet loaded stays null.
            e.printStackTrace();
        }
        
        carSprites = new Sprite[] {
                    new Sprite(carImages[0]),
                    new Sprite(carImages[1]),
                    new Sprite(carImages[2]),
                };
        resetPosition();
    }
    
       public final void resetPosition()
    {
       
        // The car starts near the horizontal centre and three quarters of the way down: 240x320
        // gives x=110 and y=240.
        x = width / 2 - 10;
        y = height - (height/4);
    }
       // key codes: -1 up, -2 down, -3 left, -4 right
       public final void releaseKey(int keyCode) {
        if (keyCode == -1) {
            keyUp = false;
        } else if (keyCode == -2) {
            keyDown = false;
        } else if (keyCode == -3) {
            keyLeft = false;
        } else if (keyCode == -4) {
            keyRight = false;
        }
    }

    public final void pressKey(int keyCode) {
        if (keyCode == -1) {
            keyUp = true;
        } else if (keyCode == -2) {
            keyDown = true;
        } else if (keyCode == -3) {
            keyLeft = true;
        } else if (keyCode == -4) {
            keyRight = true;
        }
    }
}
