/*
 * load reads a map resource: an int cell count, two skipped ints and that many tile bytes. It
 * builds an 8x130 TiledLayer of 30 px tiles from the static tileset, which must be loaded first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public final class TileMap {
	public TiledLayer layer;
	private byte[] cells;
	public static Image tileset;
	private int cellCount;

	public final void load(String path) {
		try {
			InputStream resourceAsStream = this.getClass().getResourceAsStream(path);
			DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
			this.cellCount = dataInputStream.readInt();
			dataInputStream.readInt();
			dataInputStream.readInt();
			this.cells = new byte[this.cellCount];
			for (int i = 0; i < this.cellCount; i++) {
				this.cells[i] = dataInputStream.readByte();
			}
			// 8 columns by 130 rows, stored row by row
			this.layer = new TiledLayer(8, 130, tileset, 30, 30);
			for (int j = 0; j < 8; j++) {
				for (int k = 0; k < 130; k++) {
					// k << 3 is row * 8, so column 2 of row 3 reads cell 26. Fewer than 1040 cells
					// throws here, and the catch prints the error. Each byte goes to setCell
					// unchanged: 0 leaves the cell empty and negative values name animated tiles.
					this.layer.setCell(j, k, this.cells[(k << 3) + j]);
				}
			}
			dataInputStream.close();
			resourceAsStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static {
		// frameX and frameY give 28 offsets on a 30 px grid, laid out in rows of 6, 6, 6, 5 and 5
		// cells.
		int[] frameX = new int[28];
		frameX[1] = 30;
		frameX[2] = 60;
		frameX[3] = 90;
		frameX[4] = 120;
		frameX[5] = 150;
		frameX[7] = 30;
		frameX[8] = 60;
		frameX[9] = 90;
		frameX[10] = 120;
		frameX[11] = 150;
		frameX[13] = 30;
		frameX[14] = 60;
		frameX[15] = 90;
		frameX[16] = 120;
		frameX[17] = 150;
		frameX[19] = 30;
		frameX[20] = 60;
		frameX[21] = 90;
		frameX[22] = 120;
		frameX[24] = 30;
		frameX[25] = 60;
		frameX[26] = 90;
		frameX[27] = 120;

		int[] frameY = new int[28];
		frameY[6] = 30;
		frameY[7] = 30;
		frameY[8] = 30;
		frameY[9] = 30;
		frameY[10] = 30;
		frameY[11] = 30;
		frameY[12] = 60;
		frameY[13] = 60;
		frameY[14] = 60;
		frameY[15] = 60;
		frameY[16] = 60;
		frameY[17] = 60;
		frameY[18] = 90;
		frameY[19] = 90;
		frameY[20] = 90;
		frameY[21] = 90;
		frameY[22] = 90;
		frameY[23] = 120;
		frameY[24] = 120;
		frameY[25] = 120;
		frameY[26] = 120;
		frameY[27] = 120;
	}
}
