/*
 * Base for sprites: position, size, state code, active flag, paint and update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Entity {
    public int x, y, width, height;
    public byte state;
    public boolean active;
    
    public abstract void paint(Graphics g);
    public abstract void update();
    
    /**
     * Tests only this entity's top-left point against the other's box, so this entity's width and
     * height are ignored.
     */
    public final boolean overlaps(Entity other) {
        boolean result = false;
        if (x >= other.x && x < other.x + other.width) {
            if (y >= other.y && y < other.y + other.height)
                result = true;
        }
        return result;
    }
}
