/*
 * Two-phase boss. In phase 0 it stays put and cycles four actions. Breaking phase 0 starts phase 1
 * with 800 health, a bigger box, a Drone, an Enemy2 and five explosions. In phase 1 it pauses
 * briefly, then cycles a new pattern and sways sideways; defeating it ends the boss and sets
 * victory. paint draws frames[phase], so each phase uses its own sheet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TwoPhaseBoss extends Enemy {
    
    private int step; // state machine
    private int tick; // frames between moves
    private int swing; // steps taken before turning around
    /**
     * -1 moves left and -2 moves right.
     */
    private byte direction;
    /**
     * Counts the pauses after the phase change; it is never reset, so the pause happens only once.
     */
    private int pauseCount;
    private boolean enraged;
    
    public TwoPhaseBoss() {
        step = 0;
        tick = 3;
        swing = 0;
        pauseCount = 0;
        enraged = false;
        width = 100;
        height = 106;
        x = (GameState.screenWidth - width) / 2;
        y = 20;
        phase = 0;
        health = 300;
        active = false;
        direction = -1;
    }

    public final void paint(Graphics g) {
        if (!active) 
            return;
        g.setClip(x, y, width, height);
        // A hit shifts the sheet left by the current width, 100 in phase 0 and 106 in phase 1.
        if (!hit) g.drawImage(GameScreen.frames[phase], x, y, 
                Graphics.LEFT | Graphics.TOP);
        else g.drawImage(GameScreen.frames[phase], x - width, y, 
                Graphics.LEFT | Graphics.TOP);

        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    public final void update() {
        if (hit && hitCooldown -- == 0) {
            hitCooldown = 1;
            hit = false;
            // Post-decrement with <=, so health already driven below zero by a targeting bullet
            // also counts. 300 health takes 301 cleared hits.
            if (health -- <= 0) {
                // The phase 0 case breaks and goes on to the phase 1 code in this same update,
                // while the phase 1 defeat returns at once.
                switch (phase) {
                    case 0:
                        phase = 1;
                        // 800 health needs 801 cleared hits in phase 1.
                        health = 800;
                        GameScreen.attacking = false;
                        enraged = true;
                        step = 0;
                        GameScreen.sprites.addElement(new Drone(
                                GameState.random.nextInt(GameState.screenWidth),
                                GameState.random.nextInt(GameState.screenHeight)));
                        GameScreen.sprites.addElement(new Enemy2(
                                GameState.random.nextInt(GameState.screenWidth),
                                GameState.random.nextInt(GameState.screenHeight)));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2 - 10,y + height / 2));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2,y + height / 2));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2 + 10, y + height / 2));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2,y + height / 2 - 25));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2,y + height / 2 + 25));
                        // x and y stay the same, so the bigger box grows right and down.
                        width = 106;
                        height = 121;
                        break;
                    case 1:
                        state = 2;
                        active = false;
                        GameScreen.victory = true;
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2 - 10, y + height / 2));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2, y + height / 2));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2 + 10, y + height / 2));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2, y + height / 2 - 25));
                        GameScreen.sprites.addElement(new Explosion(
                                GameState.screenWidth / 2, y + height / 2 + 25));
                        return;
                    default:
                        break;
                }
            }
        }

        // Returning here keeps a defeated or never-activated boss from acting.
        if (!active) return;

        switch (phase) {
            case 0:
                // Phase 0 neither moves nor advances step while an attack runs.
                if (GameScreen.attacking) return;
                switch (step) {
                    case 0:
                        ScreenManager.game.setAction(0);
                        break;
                    case 1:
                        ScreenManager.game.setAction(4);
                        break;
                    case 2:
                        ScreenManager.game.setAction(5);
                        break;
                    case 3:
                        ScreenManager.game.setAction(3);
                        break;
                }
                if (step < 3) step ++;
                else step = 0;
                return;
            case 1:
                // The update that changes phase clears attacking here. The next update starts
                // action 2 without moving step, so step 0 gives action 2 again on the next update
                // without an attack.
                if (enraged) {
                    if (pauseCount == 0) {
                        pauseCount++;
                        GameScreen.attacking = false;
                    } 
                    else {
                        enraged = false;
                        ScreenManager.game.setAction(2);
                    }
                } 
                else if (!GameScreen.attacking) {
                    // Steps run 0 to 4 as actions 2, 5, 3, 1, 1, then wrap to 1, so later rounds
                    // repeat 5, 3, 1, 1.
                    switch (step) {
                        case 0:
                            ScreenManager.game.setAction(2);
                            break;
                        case 1:
                            ScreenManager.game.setAction(5);
                            break;
                        case 2:
                            ScreenManager.game.setAction(3);
                            break;
                        case 3:
                            ScreenManager.game.setAction(1);
                            break;
                        case 4:
                            ScreenManager.game.setAction(1);
                            break;
                    }
                    if (step < 4) step++;
                    else step = 1;
                }
                // Movement runs on every phase 1 update, attacking or not. tick begins at 3 from
                // the constructor, so the first move comes after 4 updates and later ones every 3,
                // each by 8 pixels.
                if (tick -- == 0) {
                    tick = 2;
                    switch (direction) {
                        case -1:
                            x -= 8;
                            break;
                        case -2:
                            x += 8;
                            break;
                    }
                    // swing counts moves; the move that finds it at 4 flips direction and sets
                    // swing to -10, which happens for both directions. From the start it goes 5
                    // moves (40 pixels) left, then 15 (120) right, then 15 left, so it sways
                    // between 40 left and 80 right of where it began.
                    if (swing < 4) swing ++;
                    else {
                        if (direction == -1) direction = -2;
                        else direction = -1;
                            swing = -10;
                    }
                }
                return;
            default:
                return;
        }
    }
    
    protected final void onDefeated() { }
}
