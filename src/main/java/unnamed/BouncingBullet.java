/*
 * Bullet that appears at a random spot with a random speed of 1 to 6 on each axis. It bounces off
 * the screen edges instead of leaving, and ends when its life runs out or when it touches the
 * player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BouncingBullet extends Bullet {
    private int life;
    private byte verticalDir;
    private byte horizontalDir;
    
    public BouncingBullet() {
        super(GameState.random.nextInt(GameState.screenWidth), 
                GameState.random.nextInt(GameState.screenHeight), 
                new Velocity(1 + GameState.random.nextInt(6), 1 + GameState.random.nextInt(6)));
        life = 250;
        // Horizontal code 3 moves left and 4 moves right; vertical code 1 moves up and 2 moves
        // down, so it starts heading up and left.
        verticalDir = 1;
        horizontalDir = 3;
        width = 9;
        height = 12;
    }
    
    public final void paint(Graphics g) {
        g.drawImage(GameScreen.ringImage, x,
                y, Graphics.LEFT | Graphics.TOP);
    }
    
    public final void update() {
        // life is tested before decrementing, so the bullet is marked ended on its 251st update;
        // that same update still moves it and tests contact.
        if (life -- == 0) state = 2;
        if (x - velocity.dx <= 0) horizontalDir = 4;
        else if (x + velocity.dx >= GameState.screenWidth - width)
            horizontalDir = 3;

        if (y - velocity.dy <= 0) verticalDir = 2;
        else if (y + velocity.dy >= GameState.screenHeight - height)
            verticalDir = 1;
        
        switch (horizontalDir) {
            case 3:
                x -= velocity.dx;
                break;
            case 4:
                x += velocity.dx;
                break;
        }
        switch (verticalDir) {
            case 1:
                y -= velocity.dy;
                break;
            case 2:
                y += velocity.dy;
                break;
        }
        if (GameScreen.player.collidesWith(GameScreen.flameImage,
                x, y, true)) {
            onHit();
            state = 2;
        }
    }
}
