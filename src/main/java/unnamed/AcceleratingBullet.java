/*
 * Bullet that speeds up sideways: every fourth update its dx rises by one until it reaches 6. It
 * then keeps that speed until it leaves the screen or touches the player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AcceleratingBullet extends Bullet {
    private int timer;
    private int speedSteps;
    
    public AcceleratingBullet(int x, int y, Velocity vel) {
        // Always starts at y 15, whatever y is passed.
        super(x, 15, vel);
        timer = 3;
        speedSteps = 0;
    }
    
    public final void paint(Graphics g) {
        g.drawImage(GameScreen.ringImage, x,
                y, Graphics.LEFT | Graphics.TOP);
    }
    
    public final void update() {
        // Post-decrement tests the old value, so counting from 3 the step fires on the fourth
        // update; a dx of -4 needs ten steps, 40 updates, to reach 6.
        if (timer -- == 0) {
            timer = 3;
            if (velocity.dx < 6) {
                speedSteps++;
                velocity.dx++;
            }
            else speedSteps = 0;
        }
        x += velocity.dx;
        y += velocity.dy;
        if (x < 0 || x > GameState.screenWidth || y < 0 || y > GameState.screenHeight) {
            state = 2;
        }
        if (GameScreen.player.collidesWith(GameScreen.flameImage,
                x, y, true)) {
            onHit();
            state = 2;
        }
    }
}
