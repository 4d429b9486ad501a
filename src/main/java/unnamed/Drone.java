/*
 * Pickup that bounces around the screen at 3 pixels per update and grants the speed boost when the
 * player touches it. Each edge contact calls beginBlink; after enough contacts it starts blinking,
 * and after ten blink ticks it hides and ends. paint reads blinkState and visible, which update
 * maintains.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Drone extends Entity {
    private boolean collected;
    protected byte blinkState;
    private byte lifeTimer;
    protected byte blinkTimer;
    protected boolean visible;
    protected byte blinkCount;
    protected byte verticalDir, horizontalDir;
    
    /**
     * Sets only the motion and blink state; x, y, width and height stay 0 unless the caller
     * assigns them.
     */
    public Drone() { 
        blinkState = 0;
        lifeTimer = 8;
        blinkTimer = 3;
        visible = true;
        blinkCount = 0;
        verticalDir = 1;
        horizontalDir = 3;
    }

    public Drone(int x1, int y1) {
        this();
        x = x1;
        y = y1;
        collected = false;
        width = 16;
        height = 24;
    }

    public void paint(Graphics g) {
        switch (blinkState) {
            case 0:
                g.drawImage(GameScreen.sparkImage, x,
                        y, Graphics.LEFT | Graphics.TOP);
                break;
            case 1:
                if (visible) {
                    g.drawImage(GameScreen.sparkImage, x,
                            y, Graphics.LEFT | Graphics.TOP);
                }
        }
    }

    /**
     * lifeTimer is tested before decrementing, so counting from 8 the ninth edge contact starts
     * blinking. A corner contact counts twice in one update.
     */
    protected final void beginBlink() {
        if (blinkState == 0)
            if (lifeTimer -- == 0) blinkState = 1;
    }
    
    public void update() {
        final int velocity = 3;
        
        if (x - velocity <= 0) {
            horizontalDir = 4;
            beginBlink();
        }
        else if (x + velocity >= GameState.screenWidth - width) {
            horizontalDir = 3;
            beginBlink();
        }
        if (y - velocity <= 0) {
            verticalDir = 2;
            beginBlink();
        }
        else if (y + velocity >= GameState.screenHeight - height) {
            verticalDir = 1;
            beginBlink();
        }
        
        switch (horizontalDir) {
            case 3:
                x -= velocity;
                break;
            case 4:
                x += velocity;
                break;
        }
        switch (verticalDir) {
            case 1:
                y -= velocity;
                break;
            case 2:
                y += velocity;
                break;
        }
        
        switch (blinkState) {
            case 0:
                break;
            case 1:
                // blinkTimer starts at 3 and resets to 5, so the first toggle comes after 4
                // updates and later ticks every 6. Nine toggles run, and the tenth tick hides and
                // ends the drone.
                if (blinkTimer -- == 0) {
                    blinkTimer = 5;
                    if (blinkCount < 9) {
                        blinkCount++;
                        visible = !visible;
                    }
                    else {
                        visible = false;
                        state = 2;
                    }
                }
        }

        if (GameScreen.player.collidesWith(GameScreen.sparkImage,
                    x, y, true)) {
            // A pickup while already boosted only resets boostTimer to 200; the first pickup turns
            // the boost on and sets spawnInterval to 3.
            if (GameScreen.speedBoost)
                GameScreen.boostTimer = 200;
            else {
                GameScreen.speedBoost = true;
                GameScreen.spawnInterval = 3;
            }
            state = 2;
        }
    }
}
