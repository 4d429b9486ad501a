/*
 * Mission picker. The constructor reads /assets/mission.bin: an int count, then for each mission a
 * difficulty byte, a UTF title, a UTF image path and an int width and height. It marks missions
 * unlocked up to GameState.save.unlockedMissions. One mission image is shown centred, with its
 * title, or, when locked, under a grid of see-through tiles with a fixed caption. Left and right
 * change the mission and reload its image, back keys return to a rebuilt menu, and select keys
 * start a GameScreen for an unlocked mission.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MissionSelectCanvas extends Canvas {
	private static Image missionImage;
	private static Image overlayImage;
	private static Image fontImage;
	private static int[] widths;
	private static int[] heights;
	private static byte[] difficulties;
    private static String[] titles;
    private static String[] imagePaths;
    private static boolean[] unlocked;
	private static int offsetX;
	private static int offsetY;
	private byte selected = 0;

	public MissionSelectCanvas() {
		setFullScreenMode(true);
		try {
			InputStream resourceAsStream = getClass().getResourceAsStream("/assets/mission.bin");
			DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
			int numLevels = dataInputStream.readInt();
			widths = new int[numLevels];
			heights = new int[numLevels];
			unlocked = new boolean[numLevels];
			difficulties = new byte[numLevels];
			titles = new String[numLevels];
			imagePaths = new String[numLevels];
			for (int i = 0; i < numLevels; i++) {
				// Index i is unlocked when i <= unlockedMissions: with 1 saved, missions 0 and 1
				// are open.
				if(GameState.save.unlockedMissions >= i ) {
					unlocked[i] = true;
				} else {
					unlocked[i] = false;
				}
				difficulties[i] = dataInputStream.readByte();
				titles[i] = dataInputStream.readUTF();
				imagePaths[i] = dataInputStream.readUTF();
				widths[i] = dataInputStream.readInt();
				heights[i] = dataInputStream.readInt();
			}
			dataInputStream.close();
			resourceAsStream.close();
			fontImage = Image.createImage("/assets/font/3.f");
		} catch (Exception e) {
		}
		createOverlay();
		this.selected = 0;
		loadMission(this.selected);
	}

	private static void createOverlay() {
		int[] overlayPixels = new int[900];
		for (int i = 0; i < overlayPixels.length; i++) {
			// All 900 pixels of the 30x30 tile get one ARGB value, and processAlpha is true, so
			// its alpha is kept when drawn.
			overlayPixels[i] = -1442840576;
		}
		overlayImage = Image.createRGBImage(overlayPixels, 30, 30, true);
	}

	private static void loadMission(byte index) {
		// Cleared first, so a failed load leaves no image rather than the previous mission's
		// image.
		missionImage = null;
		try {
			missionImage = Image.createImage(imagePaths[index]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Centres the image: a 200 px wide image on a 240 px screen gets offsetX 20.
		offsetX = (GameState.screenWidth - widths[index]) / 2;
		offsetY = (GameState.screenHeight - heights[index]) / 2;
	}

	protected final void paint(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

		graphics.setClip(0, GameState.screenHeight - 17, 34, 17);
		graphics.drawImage(fontImage, 0, GameState.screenHeight - 17, 0);

		graphics.setClip(GameState.screenWidth - 34, GameState.screenHeight - 17, 34, 17);
		// The right label is the strip's second 34 px cell, shifted left so it falls inside the
		// clip at the right corner.
		graphics.drawImage(fontImage, GameState.screenWidth - 68, GameState.screenHeight - 17, 0);

		graphics.setClip(offsetX, offsetY, widths[this.selected], heights[this.selected]);
		graphics.drawImage(missionImage, offsetX, offsetY, 0);

		if (this.selected > GameState.save.unlockedMissions) {
			// Tiles per side are size / 30 + 1, so a 200 px side takes 7 tiles and the clip cuts
			// the extra 10 px.
			for (int i = 0; i < widths[this.selected] / 30 + 1; i++)
				for (int j = 0; j < heights[this.selected] / 30 + 1; j++)
					graphics.drawImage(overlayImage, offsetX + i * 30, offsetY + j * 30, 0);

			graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

			graphics.setColor(16777215);

			graphics.drawString("未解锁", GameState.screenWidth / 2, 20, Graphics.HCENTER | Graphics.TOP);

		} else {
			graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
			graphics.setColor(16777215);
			graphics.drawString(titles[this.selected], GameState.screenWidth / 2, 20,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case KEY_NUM4:
		case -3: {
			if (this.selected > 0) {
				this.selected--;
				loadMission(this.selected);
				repaint();
			}
			break;
		}
		case KEY_NUM6:
		case -4:
			if (this.selected < 3) {
				this.selected++;
				loadMission(this.selected);
				repaint();
			}
			break;
		case -22:
		case -7:
			// Clearing ScreenManager.missions and menu makes the next showMissions and showMenu
			// build new canvases, which reload their images.
			releaseImages();
			MainMIDlet.screens.menu = null;
			MainMIDlet.screens.showMenu();
			break;
		case -21:
		case -6:
		case KEY_NUM5:
		case -5: {
			if(unlocked[selected]) {
			releaseImages();
			MainMIDlet.screens.game = new GameScreen(MainMIDlet.screens.loadMap(0), this.selected);
			MainMIDlet.display.setCurrent(MainMIDlet.screens.game);
			
			}
			break;
		}
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void keyRepeated(int keyCode) {
	}

	private static void releaseImages() {
		missionImage = null;
		overlayImage = null;
		fontImage = null;
		MainMIDlet.screens.missions = null;
	}

}
