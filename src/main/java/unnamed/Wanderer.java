package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Drifts 1 px per axis each update, bouncing inside the screen. Contact costs the player 2 health.
 */
public final class Wanderer extends Entity {
    private byte verticalDir;
    private byte horizontalDir;

    public Wanderer() {
        x = GameState.screenWidth / 2;
        y = 10;
        verticalDir = 1;
        horizontalDir = 3;
        width = 100;
        height = 118;
    }
    
    public final void paint(Graphics g) {
        g.drawImage(GameScreen.shieldImage, x,
                y, Graphics.LEFT | Graphics.TOP);
    }
    
    public final void update() {
        // Turn before stepping past an edge, with width and height keeping it fully visible.
        // Codes: 3 left, 4 right, 1 up, 2 down.
        if (x - 1 <= 0) horizontalDir = 4;
        else if (x + 1 >= GameState.screenWidth - width)
            horizontalDir = 3;     

        if (y - 1 <= 0) verticalDir = 2;
        else if (y + 1 >= GameState.screenHeight - height)
            verticalDir = 1;
        
        switch (horizontalDir) {
            case 3:
                x--;
                break;
            case 4:
                x++;
                break;
        }
        switch (verticalDir) {
            case 1:
                y--;
                break;
            case 2:
                y++;
                break;
        }
        
        // Contact is ignored while blinking. Under glowActive no damage is taken but the sound
        // still plays. The wanderer itself never ends on contact. The shield is translucent and a
        // pixel-level test counts only opaque pixels, so contact is tested on its bounds.
        if (GameScreen.player.collidesWith(GameScreen.shieldImage,
                        x, y, false) && !GameScreen.blinking) {
            if (!GameScreen.blinking && !GameScreen.glowActive) {
                GameScreen.health -= 2;
                GameScreen.blinking = true;
            }
            if (GameState.soundOn)
                GameState.effectPlayer.play("/assets/audio/2.amr", "audio/amr");
        }
    }
}
