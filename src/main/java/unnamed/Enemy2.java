/*
 * Moves a 24×24 sprite diagonally three pixels per update, bouncing it off the screen edges and
 * calling beginBlink on each bounce. It cycles a 12-frame animation from GameScreen.burstImage,
 * and paint draws the current frame according to blinkState. Touching the player raises
 * GameScreen.health up to 6, may set glowActive, and sets state to 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy2 extends Drone {
    
    public Enemy2(int x, int y) {
        super(x, y);
        // The size matches one 24-pixel cell of the sprite sheet, which drawFrame steps through.
        width  = 24;
        height = 24;
    }
    
    public final void paint(Graphics graphics) {
        // State 0 always draws, state 1 draws only on visible phases, and state 2 or any other
        // value draws nothing.
        switch(blinkState) {
        case 0:
            drawFrame(graphics); 
            break;                    
            
        case 1:
            if (visible) {
                drawFrame(graphics);
            }
            break; 
        
        case 2:
        default:
            break;
        }
    }
    
    private void drawFrame(Graphics graphics) {
        // Clipping to the sprite's box shows a single cell of the sheet, which is shifted left by
        // 24 pixels per frame.
        graphics.setClip(x, y, width, height);
        
        if (frame < 6) {              // first strip
            graphics.drawImage(GameScreen.burstImage, x - 24 * frame, y, 0);
        } else if (frame >= 6) {      // second strip
            // Frames 6 to 11 come from the second row: frame 8 draws the sheet at (x-48, y-24),
            // exposing the cell at (48,24).
            graphics.drawImage(GameScreen.burstImage, x - 24 * (frame - 6), y - height, 0); 
        }
        
        // Restores the full-screen clip so later drawing is not cut to this sprite.
        graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }
    
    private int frameTimer = 3;
    private int frame = 0;
    
    public final void update() {
        
        // Tests the position one step ahead, so x=3 already flips the direction to rightward.
        if (x - 3 <= 0) {              // left boundary
            horizontalDir = 4;
            beginBlink();
        } else if (x + 3 >= GameState.screenWidth - width) {    // right boundary 
            horizontalDir = 3; 
            beginBlink();
        }
        
        if (y - 3 <= 0) {              // top boundary         
            verticalDir = 2;
            beginBlink();
        } else if (y + 3 >= GameState.screenHeight - height) {  // bottom boundary
            verticalDir = 1;
            beginBlink();
        }
        
        switch(horizontalDir) {
        case 3:
            x -= 3;
            break;

        case 4:
            x += 3;
            break;

        default:
            break;
        }
            
        switch(verticalDir) {
        case 1:
            y -= 3;
            break;

        case 2:
            y += 3;
            break;

        default:
            break;
        }
        
        // update frame
        if (frameTimer-- == 0) { 
            // The post-decrement reaches 0 on every fourth call, so the frame advances once per
            // four updates and wraps from 11 to 0.
            frameTimer = 3;
            
            if (frame < 11) {
                frame += 1;
            } else {
                frame = 0;
            }
        }
        
        switch(blinkState) {
        case 0:
            
            break;
            
        case 1:                        // blinking
            if (blinkTimer-- == 0) {
                // Each toggle waits six updates (5 down to 0), and blinkCount allows nine toggles
                // before the sprite hides.
                blinkTimer = 5;
                
                if (blinkCount < 9) {  // still blinking
                    blinkCount += 1;
                    visible = !visible;
                } else {               // done blinking
                    visible = false;
                    state = 2;
                }
            }
            break;
            
        case 2:
            
            break;
        }
        
        if (GameScreen.player.collidesWith(
            GameScreen.sparkImage, x, y, true)) {
        
            // Health rises only up to 6. At full health the pickup only sets the glow.
            if (GameScreen.health < 6) {
                GameScreen.health += 1;

                if (ScreenManager.game.stageType == 2) {
                    GameScreen.glowActive = true;
                }

            } else {
                GameScreen.glowActive = true;
            }

            state = 2;
        }
    }
}
