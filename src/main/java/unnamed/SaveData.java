/*
 * Holds the score and the unlocked-mission count and writes them as a 4-byte int then one byte,
 * the order MainMIDlet.startApp reads them back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData {
	public int score;
	public byte unlockedMissions;

	public final void resetDefaults() {
		// Defaults are score 10 and unlockedMissions 0, which unlocks mission 0 only.
		this.score = 10;
		this.unlockedMissions = 0;
	}

	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		dataOutputStream.writeInt(this.score);
		dataOutputStream.writeByte(this.unlockedMissions);
		dataOutputStream.flush();
		byteArrayOutputStream.flush();
		dataOutputStream.close();
		byteArrayOutputStream.close();
		return byteArrayOutputStream.toByteArray();
	}
}
