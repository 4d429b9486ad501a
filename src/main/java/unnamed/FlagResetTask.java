package unnamed;

import com.norrivia.MainMIDlet;

import java.util.TimerTask;

/**
 * Clears both end flags, then returns to the mission list.
 */
public final class FlagResetTask extends TimerTask {
	public final void run() {
		GameScreen.victory = false;
		GameScreen.gameOver = false;
		MainMIDlet.screens.showMissions();
	};
}
