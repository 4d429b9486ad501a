/*
 * Main menu: a title, a 100x106 panel and one 34x17 label cell picked from a strip by the selected
 * index 0 to 2. Left and right keys move the index. Select on 0 opens the mission list, on 1 stops
 * the music and on 2 quits. The constructor starts the background track when sound is on.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuCanvas extends Canvas {
	private static Image fontImage;
	private static Image panelImage;
	private static Image titleImage;
	private int panelX;
	private int panelY;
	private int arrowY;
	private byte selected = 0;
	private int arrowX;

	public MainMenuCanvas() {
		setFullScreenMode(true);
		// Centres the panel; on a 240x320 screen it sits at 70, 107.
		this.panelX = (GameState.screenWidth - 100) / 2;
		this.panelY = (GameState.screenHeight - 106) / 2;
		this.arrowY = GameState.screenHeight - 27;
		this.arrowX = (GameState.screenWidth - 34) / 2;
		try {
			fontImage = Image.createImage("/assets/font/2.f");
			panelImage = Image.createImage("/assets/img/9.png");
			titleImage = Image.createImage("/assets/img/12.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (GameState.soundOn) {
			GameState.musicPlayer.play("/assets/audio/bg.amr", "audio/amr");
		}
	}

	protected final void paint(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
		graphics.drawImage(titleImage, (GameState.screenWidth - 68) / 2, 5, 0);
		graphics.setClip(this.panelX, this.panelY, 100, 106);
		graphics.drawImage(panelImage, this.panelX, this.panelY, 0);
		graphics.setClip(this.arrowX, this.arrowY, 34, 17);
		// Drawing the strip 34 px further left per index puts cell selected inside the clip: index
		// 2 draws at arrowX - 68.
		graphics.drawImage(fontImage, this.arrowX - 34 * this.selected, this.arrowY, 0);
		graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		// The number keys 4, 6 and 5 work alongside the negative codes, which are handset
		// direction and select keys.
		case KEY_NUM4:
		case -3:
			if (this.selected > 0) {
				this.selected--;
				repaint();
			}
			break;
		case KEY_NUM6:
		case -4:
			if (this.selected < 2) {
				this.selected++;
				repaint();
			}
			break;
		case KEY_NUM5:
		case -5: {
			switch (this.selected) {
			case 0:
				if (GameState.soundOn) {
					GameState.effectPlayer.play("/assets/audio/3.amr", "audio/amr");
					GameState.musicPlayer.release();
				}
					// The images are static and cleared here. MissionSelectCanvas clears
					// ScreenManager.menu before showMenu, so a new canvas loads them again.
					fontImage = null;
					panelImage = null;
					titleImage = null;
					MainMIDlet.screens.showMissions();
				
				return;
			case 1:
				if (GameState.soundOn) {
					// Stops the music and stays on this screen.
					GameState.musicPlayer.release();
				}
				return;
			case 2:
				MainMIDlet.screens.midlet.quit();
				return;
			default:
				break;
			}
		}
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void keyRepeated(int keyCode) {
	}

}
