/*
 * Boss that stays centred near the top and cycles a fixed six-step action pattern while active and
 * not attacking. On defeat it sets victory, adds five explosions and plays its sound.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShieldBoss extends Enemy {

    private byte step;
    
    public ShieldBoss() {
        step = 0;
        width = 100;
        height = 100;
        x = (GameState.screenWidth - width) / 2;
        y = 15;
        health = 2000;
    }

    protected final void onDefeated() {
        if (GameState.soundOn)
            GameState.effectPlayer.play("/assets/audio/5.amr", "audio/amr");
    }
    
    public final void paint(Graphics g) {
        if (!active) 
            return;
        // The clip shows one 100x100 cell; the hit look is the cell 100 pixels to the right in the
        // sheet.
        g.setClip(x, y, width, height);
        if (!hit) g.drawImage(GameScreen.frames[0], x, y,
                Graphics.LEFT | Graphics.TOP);
        else g.drawImage(GameScreen.frames[0], x - 100, y,
                Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, GameState.screenWidth,
                GameState.screenHeight);
    }

    public final void update() {
        // Hits are cleared here even while inactive, since the active check comes later. The
        // cooldown of 3 from Enemy makes the first clear take 4 updates, and later ones take 2.
        if (hit && hitCooldown -- == 0) {
            hitCooldown = 1;
            hit = false;
            // Uses <= after post-decrement, so health already driven below zero also counts. 2000
            // health needs 2001 cleared hits.
            if (health-- <= 0) {
                active = false;
                GameScreen.victory = true;
                // Five explosions form a cross around the screen centre at the boss's mid height:
                // 10 pixels either side and 25 up and down. With y 15 and height 100 the middle
                // row is at 65.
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

        if (!active || GameScreen.attacking) return;
        
        // Runs one step per update without an attack: steps 0 to 5 give actions 1, 2, 3, 5, 3, 5,
        // then the pattern repeats.
        switch (step) {
            case 0:
                ScreenManager.game.setAction(1);
                break;
            case 1:
                ScreenManager.game.setAction(2);
                break;
            case 2:
            case 4:
                ScreenManager.game.setAction(3);
                break;
            case 3:
            case 5:
                ScreenManager.game.setAction(5);
                break;
        }
        if (step < 5) step++;
        else step = 0;
    }
}
