/*
 * A 24x24 sprite cut from one shared image. loadImage must run before the first instance is made,
 * since the constructor passes that image to Sprite.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite extends Sprite {
	private static Image frameImage;

	private static byte[] frameSequence = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
		13, 14, 15, 16, 17, 18, 19};

	public static void loadImage() {
		try {
			frameImage = Image.createImage("/assets/img/1.png");
		} catch (Exception e) {
		}
	}

	private int frameDelay;
	private int frameIndex;

	public AnimatedSprite() {
		super(frameImage, 24, 24);
		this.frameDelay = 3;
		this.frameIndex = 0;
	}

	public final void advanceFrame() {
		// Post-decrement counts 3, 2, 1, 0, so the frame moves on every fourth call; index 19
		// wraps to 0.
		if (this.frameDelay-- == 0) {
			this.frameDelay = 3;
			if (this.frameIndex < 19)
				this.frameIndex++;
			else
				this.frameIndex = 0;
			this.setFrame(frameSequence[this.frameIndex]);
		}
	}
}
