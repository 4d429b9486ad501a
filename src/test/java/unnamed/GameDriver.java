package unnamed;

import static org.junit.Assert.assertTrue;

import com.norrivia.MainMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's Headless host and plays it by key codes sent through
 * the display, as the phone's keypad would.
 */
final class GameDriver {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, DOWN = -2, LEFT = -3, RIGHT = -4,
            SELECT = -5;

    /** Starts the MIDlet afresh: a new emulator with an empty record store. */
    static void start() throws Exception {
        GameScreen old = ScreenManager.game;
        if (old != null) {
            set(old, "running", false);
            ((Thread) get(old, "thread")).join(2000);
        }
        ScreenManager.splash = null;
        ScreenManager.menu = null;
        ScreenManager.missions = null;
        ScreenManager.game = null;
        GameState.soundOn = false;
        GameScreen.health = 6;
        GameScreen.blinking = false;
        GameScreen.glowActive = false;
        GameScreen.speedBoost = false;
        GameScreen.attacking = false;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "com.norrivia.MainMIDlet"});
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof SplashCanvas);
    }

    /** Splash with sound off, then the mission list with missions 0 to unlocked open. */
    static void openMissions(int unlocked) throws Exception {
        press(RIGHT_SOFT);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MainMenuCanvas);
        GameState.save.unlockedMissions = (byte) unlocked;
        press(SELECT);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MissionSelectCanvas);
    }

    /** Picks mission `index` on the mission list and waits for its stage to run. */
    static GameScreen play(int index) throws Exception {
        for (int i = 0; i < index; i++) {
            press(RIGHT);
        }
        press(SELECT);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof GameScreen);
        return ScreenManager.game;
    }

    static GameScreen startMission(int index) throws Exception {
        start();
        openMissions(index);
        return play(index);
    }

    /** Ends the waves at once: the next wave tick activates the boss. */
    static Enemy activateBoss(GameScreen game, int lastWavePhase) throws Exception {
        set(game, "wavePhase", lastWavePhase);
        set(game, "waveDelay", 0);
        Enemy boss = find(Enemy.class);
        waitFor(() -> boss.active || ScreenManager.game == null);
        return boss;
    }

    static <T> T find(Class<T> type) {
        for (int i = 0; i < GameScreen.sprites.size(); i++) {
            Object sprite = GameScreen.sprites.elementAt(i);
            if (type.isInstance(sprite)) {
                return type.cast(sprite);
            }
        }
        return null;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void press(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    /** Holds the keys down together for about `frames` frames of the stage. */
    static void hold(int frames, int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            display().keyPressed(keyCode);
        }
        Thread.sleep(frames * 50L);
        for (int keyCode : keyCodes) {
            display().keyReleased(keyCode);
        }
    }

    /** The score and unlocked missions in record 1 of CCBData. */
    static int[] readSave() throws Exception {
        RecordStore store = RecordStore.openRecordStore("CCBData", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        return new int[] {in.readInt(), in.readByte()};
    }

    /** The RGB colour at (x, y) of what the stage last drew. */
    static int pixel(GameScreen game, int x, int y) throws Exception {
        Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        int[] rgb = new int[1];
        ((Image) buffer.get(game)).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
