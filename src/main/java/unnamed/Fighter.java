/*
 * Small enemy that flies one of four entry paths chosen by entrySide and takes missile hits
 * through the hit flag. update steers it by age, ends it once age passes 200, and counts cleared
 * hits against hitsLeft; on the last hit it explodes and may drop a Drone or an Enemy2. paint
 * picks the sheet by type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Small enemy of type 0 to 2 entering by an entrySide code. Missiles set hit, and each
 * processed hit uses up one of hitsLeft.
 */
public final class Fighter extends Entity {
    public boolean hit;
    private int hitsLeft;
    private byte type;
    private byte entrySide;
    private int hitCooldown;
    private short age;
    /**
     * Indexed by type; a type outside 0 to 2 throws ArrayIndexOutOfBoundsException in the
     * constructor and in paint.
     */
    private static final byte[] WIDTHS = new byte[] { 24, 24, 32 };
    private static final byte[] HEIGHTS = new byte[] { 16, 24, 45 };

    /**
     * Leaves type, entrySide, position, size and hitsLeft at 0, so no entry path moves it.
     */
    public Fighter() {
        hitCooldown = 3;
        hit = false;
        age = 0;
    }

    public Fighter(byte type, byte entrySide) {
        hitCooldown = 3;
        hit = false;
        this.type = type;
        this.entrySide = entrySide;
        age = 0;
        width = WIDTHS[type];
        height = HEIGHTS[type];
        
        switch (type) {
            case 0:
            case 1:
                // hitsLeft is tested before decrementing, so types 0 and 1 break on the third
                // cleared hit and type 2 on the fourth.
                hitsLeft = 2;
                break;

            case 2:
                hitsLeft = 3;
                break;
        }
        // Every path starts 10 pixels above the screen; an unknown entrySide leaves the fighter at
        // 0, 0.
        switch (entrySide) {
            case -3:
            case -5:
                x = GameState.screenWidth / 4;
                y = -10;
                return;
            case -4:
                x = (GameState.screenWidth / 4 * 3);
                y = -10;
                return;
            case -2:
                x = GameState.screenWidth;
                y = -10;
                return;
            case -1:
                x = -10;
                y = -10;
                return;
        }
    }

    public final void paint(Graphics g) {
        // A hit shows the neighbouring cell, WIDTHS[type] to the left.
        g.setClip(x, y, WIDTHS[type], HEIGHTS[type]);
        switch (type) {
            case 0:
                if (!hit) 
                    g.drawImage(GameScreen.smallFighterImage, x,
                            y, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(GameScreen.smallFighterImage, 
                            x - WIDTHS[0], y, Graphics.LEFT | Graphics.TOP); 
                break;
            case 1:
                if (!hit) 
                    g.drawImage(GameScreen.mediumFighterImage, x,
                            y, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawImage(GameScreen.mediumFighterImage, 
                            x - WIDTHS[1], y, Graphics.LEFT | Graphics.TOP); 
                break;
            case 2:
                if (!hit) 
                     g.drawImage(GameScreen.largeFighterImage, x,
                            y, Graphics.LEFT | Graphics.TOP);
                else     
                    g.drawImage(GameScreen.largeFighterImage, 
                            x - WIDTHS[2], y, Graphics.LEFT | Graphics.TOP); 
                break;
        }
        g.setClip(0, 0, GameState.screenWidth, 
                GameState.screenHeight);
    }

    public final void update() {

        final int velocity = 3;
        // age is compared before incrementing, so the fighter ends on its 202nd update, when the
        // old age is 201. The reset to 0 makes that last update move as it did at the start.
        if (age ++ > 200) {
            age = 0;
            state = 2;
        }
        
        switch (entrySide) {
            case -3: 
            case -4:
                // Codes -3 and -4 dive 3 pixels per update until age 65, hover through age 68,
                // then climb 5 pixels per update; the last branch is reached only when age is
                // above 68.
                if (age < 65)  {
                    y += velocity;
                }
                else if (age <= 68) { }
                else if (age >= 65) {
                    y -= 5;
                }
                break;

            case -5:
                // Code -5 dives, then veers right: down-right for ages 65 to 74, up-right for 75
                // to 84, then straight up.
                if (age < 65) 
                    y += velocity;
                else if (age >= 65 && age < 75) {
                    x += velocity;
                    y += velocity;
                }
                else if (age >= 75 && age < 85) {
                    x += velocity;
                    y -= velocity;
                }
                else if (age >= 85)
                    y -= velocity;

                break;

            // Codes -1 and -2 cross diagonally, 2 pixels sideways and 3 down per update.
            case -1:
                x += velocity - 1;
                y += velocity;
                break;

            case -2:
                x -= velocity - 1;
                y += velocity;
                break;
        }

        // hitCooldown starts at 3, so the first hit clears after 4 updates and later ones after
        // 2.
        if (hit && hitCooldown -- == 0) {
            hitCooldown = 1;
            hit = false;

            if (hitsLeft -- == 0) {
                state = 2;
                // Offsetting by half of the 68x50 explosion cell centres the blast on the
                // fighter's top-left corner.
                GameScreen.sprites.addElement(new Explosion(x - 34, y - 25));
                
                // One roll of 0 to 9 decides the drop. A 1 adds a Drone at a random spot and a 2
                // adds an Enemy2, each with its own sound, so each happens one time in ten.
                final int i = GameState.random.nextInt(10);
                
                if (i == 1) {
                    GameScreen.sprites.addElement(new Drone(
                            GameState.random.nextInt(GameState.screenWidth),
                            GameState.random.nextInt(GameState.screenHeight)));
                    
                    if (GameState.soundOn)
                        GameState.effectPlayer.play("/assets/audio/1.amr", "audio/amr");
                }
                else if (i == 2) {
                    if (GameState.soundOn)
                        GameState.effectPlayer.play("/assets/audio/3.amr", "audio/amr");
                    GameScreen.sprites.addElement(new Enemy2(
                            GameState.random.nextInt(GameState.screenWidth),
                            GameState.random.nextInt(GameState.screenHeight)));
                }
            }
        }
    }
}
