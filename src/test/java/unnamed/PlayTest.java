/*
 * Plays stages through GameDriver to check movement, missile hits, Drone and Enemy2 pickups,
 * damage with blinking, the pause menu, and targeting bullets under the glow. Most checks add
 * sprites to GameScreen.sprites at the player's position and then poll the static fields of
 * GameScreen. Each test starts from startMission, which resets health to 6 and clears the
 * blinking, glow, boost and attacking flags. The health bar is checked through pixels of the
 * GameCanvas offscreen buffer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import com.norrivia.MainMIDlet;

import org.junit.Test;

/** Jobs 5, 6, 8 and 9: playing a stage, pickups, damage and the pause menu. */
public class PlayTest {
    /**
     * This colour is expected where the health bar is filled on row 314.
     */
    private static final int BAR = 0xffcc00;

    @Test
    public void playerMovesInsideTheScreenAndMissilesDestroyAFighter() throws Exception {
        startMission(0);
        int x = GameScreen.playerX, y = GameScreen.playerY;
        // Three frames is about 150 ms. Movement is expected in steps of 10, left lowering x and
        // down raising y.
        hold(3, DOWN, LEFT);
        Thread.sleep(200);
        int dx = GameScreen.playerX - x, dy = GameScreen.playerY - y;
        assertTrue(dx < 0 && dy > 0 && dx % 10 == 0 && dy % 10 == 0);

        hold(30, DOWN, RIGHT); // stops at the bottom edge
        Thread.sleep(200);
        x = GameScreen.playerX;
        y = GameScreen.playerY;
        // At the corner a further hold must leave both coordinates unchanged.
        hold(3, DOWN, RIGHT);
        assertEquals(x, GameScreen.playerX);
        assertEquals(y, GameScreen.playerY);
        // The player must stay inside the 240 by 320 device that start() creates.
        assertTrue(y < 320 && x < 240);

        waitFor(() -> find(Fighter.class) != null); // the first wave
        Fighter fighter = new Fighter((byte) 1, (byte) -3); // comes down at x 60
        // With the player at x 56, its missiles fly up into the fighter's path at x 60.
        GameScreen.playerX = 56;
        GameScreen.playerY = 200;
        GameScreen.sprites.addElement(fighter);
        waitFor(() -> fighter.state == 2);
        assertTrue((Integer) get(fighter, "hitsLeft") < 0); // destroyed, not aged out
        waitFor(() -> find(Explosion.class) != null);
    }

    @Test
    public void dronesBoostMissilesAndEnemy2sHealOrGlow() throws Exception {
        startMission(0);
        // A Drone placed on the player is picked up on the next collision check.
        GameScreen.sprites.addElement(new Drone(GameScreen.playerX, GameScreen.playerY));
        // The boost is expected to drop spawnInterval from 6 to 3.
        waitFor(() -> GameScreen.speedBoost && GameScreen.spawnInterval == 3);

        GameScreen.boostTimer = 0; // the boost runs out
        waitFor(() -> !GameScreen.speedBoost && GameScreen.spawnInterval == 6);
        GameScreen.sprites.addElement(new Drone(GameScreen.playerX, GameScreen.playerY));
        waitFor(() -> GameScreen.speedBoost);
        assertTrue(GameScreen.boostTimer > 150); // the next boost lasts as long again

        // Health is set one below full, so the first Enemy2 heals and brings no glow.
        GameScreen.health = 5;
        GameScreen.sprites.addElement(new Enemy2(GameScreen.playerX, GameScreen.playerY));
        waitFor(() -> GameScreen.health == 6);
        assertFalse(GameScreen.glowActive);
        // At full health the second Enemy2 brings the glow instead of healing.
        GameScreen.sprites.addElement(new Enemy2(GameScreen.playerX, GameScreen.playerY));
        waitFor(() -> GameScreen.glowActive);
        assertEquals(6, GameScreen.health);
    }

    @Test
    public void bulletsAndTheWandererCostHealthAndThePlayerBlinks() throws Exception {
        GameScreen game = startMission(0);
        GameScreen.sprites.addElement(
                new Bullet(GameScreen.playerX, GameScreen.playerY, new Velocity(0, 1)));
        // The Bullet lowers health from 6 to 5 and starts the blink.
        waitFor(() -> GameScreen.health == 5 && GameScreen.blinking);
        GameScreen.sprites.addElement(
                new PlainBullet(GameScreen.playerX, GameScreen.playerY, new Velocity(0, 10)));
        Thread.sleep(300);
        assertEquals(5, GameScreen.health); // safe while blinking
        // At 17 pixels per health point from x 121, health 5 puts the bar's end near x 206, so x
        // 204 is filled and x 208 is not.
        waitFor(() -> pixel(game, 121 + 5 * 17 - 2, 314) == BAR
                && pixel(game, 121 + 5 * 17 + 2, 314) != BAR);
        waitFor(() -> !GameScreen.blinking);

        Wanderer wanderer = new Wanderer();
        wanderer.x = GameScreen.playerX;
        wanderer.y = GameScreen.playerY - 50;
        GameScreen.sprites.addElement(wanderer);
        // After the blink ends, the Wanderer is expected to cost two points, taking health from 5
        // to 3.
        waitFor(() -> GameScreen.health == 3);
    }

    @Test
    public void pauseContinuesOrReturnsAndTheNextStageStartsFresh() throws Exception {
        GameScreen game = startMission(0);
        // Health is lowered here so the return can be seen resetting it to 6.
        GameScreen.health = 3;
        game.setAction(0); // as a boss would
        press(LEFT_SOFT);
        waitFor(() -> (Boolean) get(game, "paused"));
        Thread.sleep(200);
        // Two readings of scrollY taken 200 ms apart show whether the stage scrolls.
        Object scroll = get(game, "scrollY");
        Thread.sleep(200);
        assertEquals(scroll, get(game, "scrollY")); // the stage stands still

        press(SELECT); // continue
        waitFor(() -> !get(game, "scrollY").equals(scroll));

        press(LEFT_SOFT);
        waitFor(() -> (Boolean) get(game, "paused"));
        Thread.sleep(200);
        // DOWN moves to the second pause item.
        press(DOWN);
        press(SELECT); // return
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MissionSelectCanvas);
        waitFor(() -> ScreenManager.game == null);
        assertEquals(6, GameScreen.health);

        GameScreen next = play(0);
        assertNotSame(game, next);
        assertEquals(6, GameScreen.health);
        // The new stage must not carry over the attacking state that setAction set on the old one.
        assertFalse(GameScreen.attacking);
        assertTrue(find(TwoPhaseBoss.class) != null);
    }

    @Test
    public void glowTurnsTargetingBulletsAgainstTheBoss() throws Exception {
        GameScreen game = startMission(2);
        TankBoss boss = find(TankBoss.class);
        TargetingBullet bullet = new TargetingBullet(GameScreen.playerX, 0, new Velocity(0, 1));
        // Moving the bullet onto the player makes it hit on the next frame.
        bullet.y = GameScreen.playerY;
        GameScreen.sprites.addElement(bullet);
        waitFor(() -> GameScreen.health == 5);
        // Without the glow, the bullet hurts only the player and the boss keeps 1500.
        assertEquals(1500, boss.health);
        // A hit during the blink would be ignored, so the test waits for it to end.
        waitFor(() -> !GameScreen.blinking);

        // In this mission an Enemy2 below full health heals and also brings the glow.
        GameScreen.sprites.addElement(new Enemy2(GameScreen.playerX, GameScreen.playerY));
        waitFor(() -> GameScreen.glowActive);
        bullet = new TargetingBullet(GameScreen.playerX, 0, new Velocity(0, 1));
        bullet.y = GameScreen.playerY;
        GameScreen.sprites.addElement(bullet);
        // Under the glow the same bullet costs the boss 80, from 1500 to 1420, and leaves the
        // player at full health.
        waitFor(() -> boss.health == 1420);
        assertEquals(6, GameScreen.health);

        game.setAction(7); // the tank boss's pattern: targeting bullets and four Enemy2
        waitFor(() -> find(TargetingBullet.class) != null && find(Enemy2.class) != null);
    }
}
