/*
 * Bullet with the base movement and hit rules, drawn with the ring image rather than the flame
 * image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlainBullet extends Bullet {
    public PlainBullet(int x, int y, Velocity vel) {
        super(x, y, vel);
    }

    public final void paint(Graphics g) {
        g.drawImage(GameScreen.ringImage, x,
                y, Graphics.LEFT | Graphics.TOP);
    }
}
