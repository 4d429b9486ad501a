/*
 * A boss that waits for its two Carrier escorts before it appears: the constructor adds both
 * carriers to GameScreen.sprites and leaves the boss inactive in phase 0. In phase 0, update
 * switches to phase 1 once both carriers report finished. In phase 1 the boss is painted, takes
 * hits with a cooldown and adds five explosions on defeat. In both phases a fixed cycle of
 * GameScreen actions is issued, one step per update while GameScreen.attacking is false.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Graphics;

public final class BossEnemy extends Enemy {
	/**
	 * Static, so each new boss replaces the pair made by the previous one.
	 */
	private static Carrier leftCarrier;
	private static Carrier rightCarrier;
	private byte shotIndex = (byte) 0;
	private byte burstIndex = (byte) 0;

	public BossEnemy() {
		// On a 240 px wide screen the carriers start at x 30 and 110, and the boss at x 60.
		leftCarrier = new Carrier(GameState.screenWidth / 3 - 50, 20);
		rightCarrier = new Carrier((GameState.screenWidth / 3 << 1) - 50, 20);

		GameScreen.sprites.addElement(leftCarrier);
		GameScreen.sprites.addElement(rightCarrier);
		this.phase = 0;
		this.y = 25;
		this.health = 1200;
		this.height = 74;
		this.width = 120;
		this.active = false;
		this.x = (GameState.screenWidth - this.width) / 2;
	}

	protected final void onDefeated() {

	}

	public final void paint(Graphics g) {
		if (this.active && this.phase == 1) {
			g.setClip(this.x, this.y, this.width, this.height);
			if (this.hit) {
				// When hit, the image is shifted left by the boss width, so the clip shows the
				// image's second 120 px column instead of the first.
				g.drawImage(GameScreen.frames[1], this.x - this.width, this.y, 0);
			} else {
				g.drawImage(GameScreen.frames[1], this.x, this.y, 0);
			}
			g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
		}
	}

	public final void update() {
		switch (this.phase) {
		case 0: {
			if (leftCarrier.finished && rightCarrier.finished) {
				this.phase = 1;
				this.active = true;
			}
			if (!GameScreen.attacking && (leftCarrier.active || rightCarrier.active)) {
				switch (this.shotIndex) {
				case 0:
					MainMIDlet.screens.game.setAction(1);
					break;
				case 1:
					MainMIDlet.screens.game.setAction(1);
					break;
				case 2:
					MainMIDlet.screens.game.setAction(3);
					break;
				case 3:
					MainMIDlet.screens.game.setAction(5);
					break;
				case 4:
					MainMIDlet.screens.game.setAction(6);
					break;
				}
				if (this.shotIndex < 4) {
					this.shotIndex++;
				} else {
					this.shotIndex = 0;
				}
			}
			break;
		}
		case 1: {
			// hitCooldown only counts down while hit is set. After a counted hit it is 1, so the
			// next hit is counted on the second update (1, then 0).
			if (this.hit && hitCooldown-- == 0) {
				this.hitCooldown = 1;
				this.hit = false;

				// health is tested before it is decremented, so defeat comes on the hit after
				// health reaches 0 or falls below it. Starting from 1200, that takes 1201 hits.
				if (this.health-- <= 0) {
					this.state = 2;
					this.active = false;
					GameScreen.victory = true;
					GameScreen.sprites.addElement(new Explosion(this.x - 10, this.y + this.height / 2));
					GameScreen.sprites.addElement(new Explosion(this.x, this.y + this.height / 2));
					GameScreen.sprites.addElement(new Explosion(this.x + 10, this.y + this.height / 2));
					GameScreen.sprites.addElement(new Explosion(this.x, this.y + this.height / 2 - 25));
					GameScreen.sprites.addElement(new Explosion(this.x, this.y + this.height / 2 + 25));
				}
			}
			if (!GameScreen.attacking && this.active) {
				switch (this.burstIndex) {
				case 0:
					MainMIDlet.screens.game.setAction(6);
					break;
				case 1:
					MainMIDlet.screens.game.setAction(2);
					break;
				case 2:
					MainMIDlet.screens.game.setAction(6);
					break;
				case 3:
					MainMIDlet.screens.game.setAction(2);
					break;
				case 4:
					MainMIDlet.screens.game.setAction(5);
					break;
				case 5:
					MainMIDlet.screens.game.setAction(3);
					break;
				}
				if (this.burstIndex < 5) {
					this.burstIndex++;
					return;
				} else {
					this.burstIndex = 0;
				}
			}
			break;
		}
		}
	}
}
