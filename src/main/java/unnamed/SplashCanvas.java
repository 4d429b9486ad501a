/*
 * First screen: its constructor stores the screen size in GameState for later layouts. One key
 * pair turns sound off; the other turns it on and plays the effect sound. Both open the menu.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
	private static Image barImage;
	private int barX;
    private int barY;

	public SplashCanvas() {
		setFullScreenMode(true);
		GameState.screenWidth = getWidth();
		GameState.screenHeight = getHeight();
		this.barX = (GameState.screenWidth - 120) / 2;
        // Sits 20 px above centre: on a 320 px screen barY is 130.
        this.barY = (GameState.screenHeight - 20) / 2 - 20;
		try {
			barImage = Image.createImage("/assets/font/1.f");
		} catch (Exception e) {

		}
	}
	
	protected final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        graphics.setClip(barX, barY, 120, 20);
        graphics.drawImage(barImage, barX, barY, 0);
        graphics.setClip(0, GameState.screenHeight - 13, 13, 13);
        // The corner icons are 13x13 cells below the 20 px bar in the same image. Drawing 20 px
        // higher shows rows 20 to 32, and the right icon is shifted 13 px further left to show
        // columns 13 to 25.
        graphics.drawImage(barImage, 0, GameState.screenHeight - 33, 0);
        graphics.setClip(GameState.screenWidth - 13, GameState.screenHeight - 13, 13, 13);
        graphics.drawImage(barImage, GameState.screenWidth - 26, GameState.screenHeight - 33, 0);
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -22:
	    case -7: {
	    	GameState.soundOn = false;
			MainMIDlet.screens.showMenu();
			barImage = null;
			break;
	    }
	    case -21:
	    case -6: {
			GameState.soundOn = true;
			GameState.effectPlayer.play("/assets/audio/3.amr", "audio/amr");
			MainMIDlet.screens.showMenu();
			barImage = null;
			break;
		}
			
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void keyRepeated(int keyCode) {
	}
}
