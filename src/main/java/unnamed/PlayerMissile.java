/*
 * Shot fired from the player's position that climbs 15 pixels per update. When it reaches a
 * Fighter or an active Enemy, it sets that target's hit flag and ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayerMissile extends Entity {
    
    public PlayerMissile() {
        // Places the missile 12 pixels right of and 10 pixels above GameScreen.playerX, playerY at
        // launch.
        x = GameScreen.playerX + 12;
        y = GameScreen.playerY - 10;
        width = 10;
        height = 10;
        state = 1;
    }

    public final void paint(Graphics g) {
        g.drawImage(GameScreen.bulletImage, x, y,
                Graphics.LEFT | Graphics.TOP);
    }

    public final void update() {
        y -= 15;

        // The size is read once, so sprites added during this scan are not checked until the next
        // update.
        int size = GameScreen.sprites.size();
        for (int index = 0; index < size; index ++) {
            Entity element;

            if ((element = ((Entity)GameScreen.sprites.elementAt(index))) 
                    instanceof Fighter) {
                Fighter fighter = (Fighter)element;

                if (overlaps(fighter)) {
                     fighter.hit = true;
                    state = 2;
                    return;
                }
            }
            else if (element instanceof Enemy) {
                Enemy enemy = (Enemy)element;
                
                // Unlike the Fighter case, the scan goes on after an Enemy hit, so one missile can
                // flag several enemies. Flagging an enemy that is already flagged adds no extra
                // damage, since hit is a single boolean.
                if (overlaps(enemy) && enemy.active) {
                    enemy.hit = true;

                    final int i;
                    if ((i = GameState.random.nextInt(20)) == 1) {
                        GameScreen.sprites.addElement(new Drone(
                                GameState.random.nextInt(GameState.screenWidth),
                                GameState.random.nextInt(GameState.screenHeight)));
                    }
                    else if (i == 2) {
                        GameScreen.sprites.addElement(new Enemy2(
                                GameState.random.nextInt(GameState.screenWidth),
                                GameState.random.nextInt(GameState.screenHeight)));
                    }
                    state = 2;
                }
            }
        }
        if (y <= 0) state = 2;
    }
}
