/*
 * Per-update pixel step with public, mutable fields; each constant is one shared object, so
 * changing its fields changes it for all holders.
 */
package unnamed;

public final class Velocity {
    
    public static final Velocity VERTICAL = new Velocity(0, 4);
    public static final Velocity DIAGONAL_RIGHT = new Velocity(4, 6);
    public static final Velocity DIAGONAL_LEFT = new Velocity(-4, 6);
    
    public int dx;
    public int dy;

    public Velocity(int vx, int vy) {
        dx = vx;
        dy = vy;
    }
}
