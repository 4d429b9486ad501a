/*
 * Drives the real MIDlet through start, splash, main menu and mission list with keypad codes sent
 * through GameDriver, then checks the current screen, the save record and the menu cursors, which
 * it reads by reflection. Each test calls start() first, so it begins with a fresh emulator, an
 * empty memory record store and cleared static screen fields. Key events are handled on the
 * emulator's own threads, so results are polled with waitFor, which allows up to 20 seconds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import com.norrivia.MainMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Jobs 1 to 4: start, splash, main menu and mission list. */
public class MenuFlowTest {

    @Test
    public void startWithNoStoreWritesTheDefaultSaveAndShowsTheSplash() throws Exception {
        start();
        // readSave decodes an int and then a byte, so a fresh store must hold score 10 and no
        // unlocked missions.
        assertArrayEquals(new int[] {10, 0}, readSave());
        assertEquals(0, GameState.save.unlockedMissions);

        // A later start reads record 1 back instead of writing a new one.
        GameState.save.unlockedMissions = 3;
        // The 3 exists only in memory, so if startApp kept the in-memory save, the next assertion
        // would see 3 instead of 0.
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(0, GameState.save.unlockedMissions);
        // ScreenManager.splash is not cleared here, so the restart must show that same splash
        // instance again.
        assertSame(ScreenManager.splash, MainMIDlet.display.getCurrent());
    }

    @Test
    public void splashSoftKeysChooseSoundAndOpenTheMenu() throws Exception {
        start();
        press(LEFT_SOFT);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MainMenuCanvas);
        assertTrue(GameState.soundOn);

        // start() sets soundOn back to false, so this half checks that the right soft key leaves
        // it off.
        start();
        press(RIGHT_SOFT);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MainMenuCanvas);
        assertFalse(GameState.soundOn);
    }

    @Test
    public void menuCellsOpenMissionsKeepMenuAndQuit() throws Exception {
        start();
        press(RIGHT_SOFT);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MainMenuCanvas);
        MainMenuCanvas menu = ScreenManager.menu;
        press(LEFT); // already on the first cell
        press(RIGHT);
        // The selected field is a byte, so it comes back boxed as a Byte.
        waitFor(() -> (Byte) get(menu, "selected") == 1);
        press(SELECT); // cell 1 stops the music and stays
        press(RIGHT);
        press(RIGHT); // the last cell is 2
        waitFor(() -> (Byte) get(menu, "selected") == 2);
        // Choosing cell 1 must not have left the menu.
        assertSame(menu, MainMIDlet.display.getCurrent());
        // 54, 52 and 53 are the MIDP codes for keys 6, 4 and 5. From cell 2, key 6 has to stop at
        // the last cell, key 4 twice reaches cell 0, and key 5 selects it.
        press(54); // number keys 4 and 6 move as well
        press(52);
        press(52);
        press(53);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MissionSelectCanvas);

        start();
        press(RIGHT_SOFT);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MainMenuCanvas);
        press(RIGHT);
        press(RIGHT);
        press(SELECT);
        // When the MIDlet quits, MicroEmulator's Launcher becomes the current MIDlet.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    @Test
    public void missionListShowsFourMissionsAndStartsOnlyUnlockedOnes() throws Exception {
        start();
        openMissions(0);
        MissionSelectCanvas list = ScreenManager.missions;
        assertEquals(4, ((String[]) get(list, "titles")).length);
        boolean[] unlocked = (boolean[]) get(list, "unlocked");
        // openMissions(0) stores 0 unlocked missions, so only mission 0 is open.
        assertArrayEquals(new boolean[] {true, false, false, false}, unlocked);
        for (int i = 0; i < 4; i++) {
            press(RIGHT); // the list stops at the fourth mission
        }
        waitFor(() -> (Byte) get(list, "selected") == 3);
        press(LEFT);
        press(LEFT);
        press(SELECT); // mission 2 is locked
        waitFor(() -> (Byte) get(list, "selected") == 1);
        // The pause gives a locked pick time to start a stage, so the checks below would catch
        // one.
        Thread.sleep(300);
        assertSame(list, MainMIDlet.display.getCurrent());
        assertEquals(null, ScreenManager.game);

        press(RIGHT_SOFT); // back
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MainMenuCanvas);

        // play(0) presses no arrows, so this relies on the reopened list having its cursor on
        // mission 0.
        press(SELECT);
        waitFor(() -> MainMIDlet.display.getCurrent() instanceof MissionSelectCanvas);
        GameScreen game = play(0);
        assertEquals(0, game.stageType);
        assertTrue(find(TwoPhaseBoss.class) != null);
    }
}
