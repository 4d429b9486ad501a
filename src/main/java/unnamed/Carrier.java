/*
 * Large enemy that neither moves nor attacks and is drawn only when active. After enough missile
 * hits it breaks into five explosions, sets finished and ends itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Carrier extends Enemy {
    public boolean finished;
    private int countdown;
    
    public Carrier(int x, int y) {
        finished = false;
        this.x = x;
        // Always at y 20, whatever y is passed.
        this.y = 20;
        countdown = 200;
        width = 100; 
        height = 67;
        active = false;
        hit = false;
    }
    
    public final void paint(Graphics g) {
        if (!active) 
            return;
        // The clip limits drawing to one 100x67 cell; a hit shifts the sheet one width left to
        // show the next cell.
        g.setClip(x, y, width, height);
        if(hit) g.drawImage(GameScreen.frames[0], x - width, y,
                Graphics.LEFT | Graphics.TOP);
        else g.drawImage(GameScreen.frames[0], x, y,
                Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, GameState.screenWidth,
                        GameState.screenHeight);
    }

    protected final void onDefeated() { }

    public final void update() {
        // Only cleared hits count here and health plays no part. countdown starts at 200 and is
        // tested before decrementing, so the carrier breaks on the 201st cleared hit.
        if(hit && hitCooldown -- == 0) {
            hitCooldown = 1;
            hit = false;
            if (countdown -- == 0) { 
                finished = true; 
                // The explosions are placed around x, the left edge, not the screen centre.
                GameScreen.sprites.addElement(new Explosion(
                        x - 10, y + height / 2));
                GameScreen.sprites.addElement(new Explosion(
                        x, y + height / 2));
                GameScreen.sprites.addElement(new Explosion(
                        x + 10, y + height / 2));
                GameScreen.sprites.addElement(new Explosion(
                        x, y + height / 2 - 25));
                GameScreen.sprites.addElement(new Explosion(
                        x, y + height / 2 + 25));
                state = 2;
            }
        }
    }
}
