/*
 * Short-lived sprite that plays the explosion sheet once and then marks itself ended with state 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Eight-frame animation from explosionImage, laid out as two rows of four 68x50 cells.
 */
public final class Explosion extends Entity {
    private boolean started;
    private byte frame;
    private byte frameDelay;
    
    public Explosion(int x, int y) {
        started = false;
        frame = 0;
        // frameDelay counts 1, 0, so each frame shows for two updates; the end follows frame 7,
        // about 16 updates in all.
        frameDelay = 1;
        this.x = x;
        this.y = y;
    }

    public final void paint(Graphics g) {
        g.setClip(x, y, 68, 50);
        // The clip shows one cell. For example, frame 5 draws the sheet at x - 68, y - 50 to show
        // the second cell of the second row.
        if (frame < 4)
            g.drawImage(GameScreen.explosionImage, 
                    x - (68 * frame),
                    y, Graphics.LEFT | Graphics.TOP);
        else if (frame >= 4)
            g.drawImage(GameScreen.explosionImage, 
                    x - (68 * (frame - 4)),
                    y - 50, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    public final void update() {

        if (!started) started = true;
        if (frameDelay -- == 0) {
            frameDelay = 1;
            if (frame < 7) frame ++;
            else {
                state = 2;
                return;
            }
        }
    }
}
