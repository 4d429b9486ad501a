/*
 * Shared state for bosses: a hit flag that missiles and targeting bullets set, a hit cooldown,
 * health 10000 by default, and inactive until switched on.
 */
package unnamed;

public abstract class Enemy extends Entity {
    public byte phase;
    public int health;
    public boolean hit;
    protected int hitCooldown;

    public Enemy() {
        hit = false;
        hitCooldown = 3;
        health = 10000;
        active = false;
        phase = 0;
    }
    
    protected abstract void onDefeated();
}
