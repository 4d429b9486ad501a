package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer implements PlayerListener {
	private Player player;
	private VolumeControl volume;
	private boolean looping;

	/**
	 * Closes the previous Player, then builds a new one from the resource and starts it at once.
	 * Any failure is printed and nothing plays. The loop listener is attached only if looping was
	 * already set before this call.
	 */
	public final void play(String resourcePath, String mediaType) {
		release();
		try {
			this.player = Manager.createPlayer(this.getClass().getResourceAsStream(resourcePath), mediaType);
			this.player.realize();
			this.player.prefetch();
			this.player.start();
			if (this.looping) {
				this.player.addPlayerListener(this);
			}
			// Volume is set after start, and only when the player exposes a VolumeControl.
			this.volume = (VolumeControl) this.player.getControl("VolumeControl");
			if (this.volume != null) {
				this.volume.setLevel(50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void release() {
		if (this.player != null) {
			this.player.close();
			this.player = null;
		}
	}

	public final void setLoop(boolean loop) {
		this.looping = loop;
		// Detaching the listener stops the endOfMedia restart for the current player.
		if (!loop && this.player != null) {
			this.player.removePlayerListener(this);
		}
	}

	public final void playerUpdate(Player player, String event, Object value) {
		// Restarting on end of media is what makes looping work. A released player is left alone.
		if (event.equals(END_OF_MEDIA)) {
			try {
				if (this.player == null)
					return;
				this.player.start();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}
}
