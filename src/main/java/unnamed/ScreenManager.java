/*
 * Keeps the MIDlet and one static instance of each screen, builds the menu and mission screens on
 * first use and makes them current. loadMap loads the shared tileset once and returns a TileMap
 * from one fixed map file. The two store helpers open a record store by name, one of them creating
 * it if absent. Both return null for names over 32 characters or on any RecordStoreException.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class ScreenManager {
	/**
	 * Kept so screens can reach quit, as MainMenuCanvas does.
	 */
	public MainMIDlet midlet;
	
	public ScreenManager(MainMIDlet midlet) {
		this.midlet = midlet;
	}
	
	public static SplashCanvas splash;
	public static MainMenuCanvas menu;
	public static MissionSelectCanvas missions;
	public static GameScreen game;

	public static void showMenu() {
		if (menu == null)
			menu = new MainMenuCanvas();
		MainMIDlet.display.setCurrent(menu);
	}

	public static void showMissions() {
		if (missions == null)
			missions = new MissionSelectCanvas();
		MainMIDlet.display.setCurrent(missions);
	}
	
	public static TileMap loadMap(int index) {
		TileMap mapOcean;
		mapOcean = new TileMap();
		// The tileset must be set before load, which passes it to the TiledLayer; it is loaded
		// once and then kept.
		if (TileMap.tileset == null) {
			try {
				TileMap.tileset = Image.createImage("/assets/map/1.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("mapOcean");
		mapOcean.load("/assets/map/1.blk");
		return mapOcean;
	}
	
	public static RecordStore openOrCreateStore(String name)
    {
        RecordStore recordStore = null;
        // MIDP limits record store names to 32 characters.
        if(name.length() > 32)
            return null;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
        } catch(RecordStoreFullException recordstorefullexception) {
            recordstorefullexception.printStackTrace();
        } catch(RecordStoreNotFoundException recordstorenotfoundexception) {
            recordstorenotfoundexception.printStackTrace();
        } catch(RecordStoreException recordstoreexception) {
            recordstoreexception.printStackTrace();
        } finally {
            // Returning from finally hands back null after any caught exception.
            return recordStore;
        }
    }

    public static RecordStore openExistingStore(String name)
    {
        RecordStore recordStore = null;
        if(name.length() > 32)
            return null;
        try {
            recordStore = RecordStore.openRecordStore(name, false);
        } catch(RecordStoreFullException recordstorefullexception) {
            recordstorefullexception.printStackTrace();
        } catch(RecordStoreNotFoundException recordstorenotfoundexception) {
            recordstorenotfoundexception.printStackTrace();
        } catch(RecordStoreException recordstoreexception) {
            recordstoreexception.printStackTrace();
        } finally {
            return recordStore;
        }
    }
	
}
