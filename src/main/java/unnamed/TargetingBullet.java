/*
 * Bullet that starts at y 16 and draws the beam image. If it touches the player while glow is
 * active, it damages the first Enemy in the sprite list instead of the player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TargetingBullet extends Bullet {
    
    public TargetingBullet(int x, int y, Velocity vel) { 
        // y is fixed at 16, whatever y is passed.
        super(x, 16, vel);
    }
    
    protected final void onHit() {
        if (GameScreen.glowActive) {
            // Only the first Enemy found is struck, active or not, then the loop breaks. The 80
            // points come on top of the one point the enemy loses when its hit clears, so a
            // ShieldBoss at 2000 drops to 1919.
            for (int index = 0; index < GameScreen.sprites.size(); index ++) {
                Entity element;
                if ((element = ((Entity)GameScreen.sprites.elementAt(index))) 
                        instanceof Enemy) {
                    Enemy enemy = (Enemy)element;
                    enemy.hit = true;
                    enemy.health -= 80;
                    GameScreen.sprites.addElement(new Explosion(
                            GameState.screenWidth / 2 - 10, enemy.y + enemy.height / 2));
                    GameScreen.sprites.addElement(new Explosion( 
                            GameState.screenWidth / 2, enemy.y + enemy.height / 2));
                    GameScreen.sprites.addElement(new Explosion(
                            GameState.screenWidth / 2 + 10, enemy.y + enemy.height / 2));
                    GameScreen.sprites.addElement(new Explosion(
                            GameState.screenWidth / 2, enemy.y + enemy.height / 2 - 25));
                    GameScreen.sprites.addElement(new Explosion(
                            GameState.screenWidth / 2, enemy.y + enemy.height / 2 + 25));
                    break;
                }
            }
        } else if (!GameScreen.blinking && !GameScreen.glowActive) {
            GameScreen.health --;
            GameScreen.blinking = true;
        }
        if (GameState.soundOn)
            GameState.effectPlayer.play("/assets/audio/2.amr", "audio/amr");
    }

    public final void paint(Graphics g)
     {
        g.drawImage(GameScreen.beamImage, x,
                y, Graphics.LEFT | Graphics.TOP);
    }
}
