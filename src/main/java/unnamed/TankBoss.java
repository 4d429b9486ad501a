/*
 * Animated boss with a twelve-frame loop, a six-step action pattern and 1500 health. It does
 * nothing while inactive; on defeat it ends itself, sets victory, adds five explosions and plays
 * its sound.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TankBoss extends Enemy {

    /**
     * step walks through the action pattern; frame is the animation cell.
     */
    private byte step, animTimer, frame;
    
    public TankBoss() {
        step = 0;
        animTimer = 3;
        frame = 0;
        x = GameState.screenWidth / 2 - 30;
        y = 25;
        width = 60;
        height = 60;
        active = false;
        health = 1500;
    }

    protected final void onDefeated() {
        if (GameState.soundOn)
            GameState.effectPlayer.play("/assets/audio/4.amr", "audio/amr");
    }

    public final void paint(Graphics g) {
        if (!active) return;
        // The sheet holds two rows of six 60x60 cells, with the hit versions 120 pixels lower. For
        // example, frame 8 when hit draws at x - 120, y - 180.
        g.setClip(x, y, width, height);
        if (!hit) {
            if (frame < 6)
                g.drawImage(GameScreen.frames[0], x - (width * frame),
                        y, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(GameScreen.frames[0], x - (width * (frame - 6)),
                        y - height, Graphics.LEFT | Graphics.TOP);
        } else {
            if (frame < 6)
                g.drawImage(GameScreen.frames[0], x - (width * frame),
                        y - 120, Graphics.LEFT | Graphics.TOP);
            else
                g.drawImage(GameScreen.frames[0], x - (width * (frame - 6)),
                        y - height - 120, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(0, 0, GameState.screenWidth,
                GameState.screenHeight);
    }

    public final void update() {
        // Returning first means a hit flagged while inactive stays pending until activation.
        if (!active) return;
        // animTimer is tested before decrementing and reset to 3, so the frame advances every 4
        // updates and the 12-frame loop takes 48.
        if (animTimer -- == 0) {
            animTimer = 3;
            if (frame < 11) frame ++;
            else frame = 0;
        }
        if (hit && hitCooldown-- == 0) {
            hitCooldown = 1;
            hit = false;
            // Tested before decrementing with <=, so 1500 health needs 1501 cleared hits, and
            // health already pushed below zero ends the boss on the next cleared hit.
            if (health-- <= 0) {
                state = 2;
                active = false;
                GameScreen.victory = true;
                GameScreen.sprites.addElement(new Explosion(
                        GameState.screenWidth / 2 - 10,y + height / 2));
                GameScreen.sprites.addElement(new Explosion(
                        GameState.screenWidth / 2,y + height / 2));
                GameScreen.sprites.addElement(new Explosion(
                        GameState.screenWidth / 2 + 10,y + height / 2));
                GameScreen.sprites.addElement(new Explosion(
                        GameState.screenWidth / 2,y + height / 2 - 25));
                GameScreen.sprites.addElement(new Explosion(
                        GameState.screenWidth / 2,y + height / 2 + 25));
                onDefeated();
            }
        }
        // Steps 0 to 5 give actions 4, 5, 5, 5, 1, 7; step advances only on updates without an
        // attack, then wraps to 0.
        if (!GameScreen.attacking) {
            switch (step) {
                case 0:
                    ScreenManager.game.setAction(4);
                    break;
                case 1:
                case 2:
                case 3:
                    ScreenManager.game.setAction(5);
                    break;
                case 4:
                    ScreenManager.game.setAction(1);
                    break;
                case 5:
                    ScreenManager.game.setAction(7);
                    break;
            }
            if (step < 5) step++;
            else step = 0;
        }
    }
}
