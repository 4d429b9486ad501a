package unnamed;

import com.norrivia.MainMIDlet;

import java.util.TimerTask;

/**
 * Hides both banners, then returns to the mission list.
 */
public final class FlagResetTask extends TimerTask {
	public final void run() {
		GameScreen.showLeftBanner = false;
		GameScreen.showRightBanner = false;
		MainMIDlet.screens.showMissions();
	};
}
