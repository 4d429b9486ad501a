/*
 * Base projectile: holds a velocity and draws the flame image. Touching the player costs one
 * health point and starts the player's blink, unless blinking or glow already protects the player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Moves by its velocity every update. It ends (state 2) when it leaves the screen or touches
 * GameScreen.player pixel-wise.
 */
public class Bullet extends Entity {
    /**
     * Kept by reference, so a subclass that changes dx also changes the Velocity object that was
     * passed in.
     */
    protected Velocity velocity;

    public Bullet(int x, int y, Velocity vel) {
        this.x = x;
        this.y = y;
        this.velocity = vel;
    }

    public void paint(Graphics g)
     {
        g.drawImage(GameScreen.flameImage, x,
                y, Graphics.LEFT | Graphics.TOP);
    }
    
    protected void onHit() {
        if (!GameScreen.blinking && !GameScreen.glowActive) {
            GameScreen.health--;
            GameScreen.blinking = true;
        }
        if (GameState.soundOn)
            GameState.effectPlayer.play("/assets/audio/2.amr", "audio/amr");
    }

    public void update() {
        x += velocity.dx;
        y += velocity.dy;
        if (x < 0 || x > GameState.screenWidth 
                    || y < 0 || y > GameState.screenHeight) {
            state = 2;
        }
        // This skips contact entirely while the player blinks, so the bullet flies through and
        // stays alive.
        if (GameScreen.player.collidesWith(GameScreen.flameImage,
                x, y, true) && !GameScreen.blinking) {
            onHit();
            state = 2;
        }
    }
}
