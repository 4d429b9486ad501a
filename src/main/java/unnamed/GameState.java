/*
 * Static state shared by all screens: screen size, random source, timer, loaded save, sound choice
 * and both audio players.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

public final class GameState {
	public static int screenWidth;
	public static int screenHeight;

	public static Random random = new Random();
	public static Timer timer = new Timer();
	
	public static SaveData save;
	
	public static boolean soundOn;
	
	public static AudioPlayer effectPlayer;
	public static AudioPlayer musicPlayer;
}
