package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import com.norrivia.MainMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 7 and 10: each boss activates after the waves, and its stage ends in victory or loss. */
public class StageEndTest {
    private static final int GAME_OVER_CELL = 0xe04040, VICTORY_CELL = 0x40e040;

    @Test
    public void beatingTheTwoPhaseBossWinsAndOpensMission2() throws Exception {
        GameScreen game = startMission(0);
        TwoPhaseBoss boss = (TwoPhaseBoss) activateBoss(game, 9);
        assertTrue(boss.active);
        waitFor(() -> GameScreen.attacking && find(Bullet.class) != null); // pattern 0

        boss.health = 0; // the next missile hit ends phase 0
        waitFor(() -> boss.phase == 1 && boss.width == 106); // the width changes last
        assertTrue(boss.health > 700);
        waitFor(() -> find(BouncingBullet.class) != null); // phase 1 opens with pattern 2

        // Under the glow a targeting bullet takes 80 and drives health past zero; the boss
        // still falls on the next cleared hit.
        boss.health = 40;
        GameScreen.glowActive = true;
        TargetingBullet bullet = new TargetingBullet(GameScreen.playerX, 0, new Velocity(0, 1));
        bullet.y = GameScreen.playerY;
        GameScreen.sprites.addElement(bullet);
        waitFor(() -> ScreenManager.game == null);
        long end = System.currentTimeMillis();
        assertEquals(VICTORY_CELL, pixel(game, 120, 130));
        assertArrayEquals(new int[] {10, 1}, readSave());
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MissionSelectCanvas);
        assertTrue(System.currentTimeMillis() - end > 3500);
        assertEquals(1, play(1).stageType);

        // A restart reads the unlock back from the record store.
        GameState.save = null;
        ScreenManager.splash = null;
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(1, GameState.save.unlockedMissions);
    }

    @Test
    public void healthZeroEndsTheStageAsGameOverWithNoUnlock() throws Exception {
        GameScreen game = startMission(0);
        GameScreen.health = 1;
        GameScreen.sprites.addElement(
                new Bullet(GameScreen.playerX, GameScreen.playerY, new Velocity(0, 1)));
        waitFor(() -> ScreenManager.game == null);
        assertEquals(GAME_OVER_CELL, pixel(game, 120, 130));
        assertEquals(6, GameScreen.health);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MissionSelectCanvas);
        assertEquals(0, GameState.save.unlockedMissions);
        assertArrayEquals(new int[] {10, 0}, readSave());
    }

    @Test
    public void eachLaterBossEndsItsStageWhenBeaten() throws Exception {
        // Mission 2: the Carriers come first, the boss behind them only once both are finished.
        GameScreen game = startMission(1);
        BossEnemy boss = find(BossEnemy.class);
        Carrier left = (Carrier) activateBoss(game, 8);
        Carrier right = (Carrier) GameScreen.sprites.elementAt(1);
        waitFor(() -> right.active); // activated after the left one in the same frame
        waitFor(() -> GameScreen.attacking && get(ScreenManager.game, "attackType").equals(1));
        set(left, "countdown", 0);
        set(right, "countdown", 0);
        waitFor(() -> left.finished); // missiles from the start point hit the left Carrier
        assertFalse(boss.active);
        GameScreen.playerX = 150;
        waitFor(() -> right.finished);
        waitFor(() -> boss.active && boss.phase == 1);
        beat(boss, 2);

        // Mission 3: the tank boss.
        game = startMission(2);
        Enemy tank = activateBoss(game, 8);
        assertTrue(tank instanceof TankBoss);
        waitFor(() -> GameScreen.attacking && get(ScreenManager.game, "attackType").equals(4));
        beat(tank, 3);

        // Mission 4: the shield boss with the Wanderer.
        game = startMission(3);
        assertTrue(find(Wanderer.class) != null);
        Enemy shield = activateBoss(game, 12);
        assertTrue(shield instanceof ShieldBoss);
        waitFor(() -> GameScreen.attacking);
        beat(shield, 4);
    }

    /**
     * Leaves the boss below zero, as a glow targeting bullet can, and lets missiles land the last
     * hit; then checks the win and the saved unlock.
     */
    private static void beat(Enemy boss, int unlocked) throws Exception {
        boss.health = -80;
        waitFor(() -> ScreenManager.game == null);
        assertArrayEquals(new int[] {10, unlocked}, readSave());
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MissionSelectCanvas);
    }
}
