/*
 * Starts the game: each startApp gets the Display, makes a new ScreenManager, replaces the shared
 * effect and music players, shows the splash screen, then loads the save into GameState.save. The
 * save is record 1 of the record store CCBData, an int score followed by one byte for unlocked
 * missions. If the store is missing or any read fails, a default save is written instead. quit
 * runs destroyApp and then notifyDestroyed.
 */
package com.norrivia;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import unnamed.AudioPlayer;
import unnamed.GameState;
import unnamed.SaveData;
import unnamed.ScreenManager;
import unnamed.SplashCanvas;

public class MainMIDlet extends MIDlet {
	
	/**
	 * Shared by startApp and saveDefaults; each closes it once done, so no handle stays open
	 * between calls.
	 */
	private static RecordStore store;
	public static Display display;	
	public static ScreenManager screens;

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	protected void pauseApp() {
	}
	
	public final void quit() {
        System.gc();
        try {
            destroyApp(false);
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
        this.notifyDestroyed();
    }

	protected void startApp() {
		display = Display.getDisplay(this);
		screens = new ScreenManager(this);
		
		// startApp runs again on resume: the players from the last run are closed first.
		if (GameState.effectPlayer != null) GameState.effectPlayer.release();
		if (GameState.musicPlayer != null) GameState.musicPlayer.release();
		GameState.effectPlayer = new AudioPlayer();
		// Looping must be set before play is called, because AudioPlayer attaches its restart
		// listener only when looping is already on.
		GameState.effectPlayer.setLoop(false);
		GameState.musicPlayer = new AudioPlayer();
		GameState.musicPlayer.setLoop(true);		
		
		if(ScreenManager.splash == null) {
			ScreenManager.splash = new SplashCanvas();
		}
		display.setCurrent(ScreenManager.splash);
		
		//读取存档
		try {
			// openExistingStore returns null when the store does not exist, so getRecord then
			// throws and the catch below writes the defaults.
			store = ScreenManager.openExistingStore("CCBData");
			byte[] data = store.getRecord(1);
			
			GameState.save = new SaveData();
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			GameState.save.score = dataInputStream.readInt();
			GameState.save.unlockedMissions = dataInputStream.readByte();
			dataInputStream.close();
			byteArrayInputStream.close();
			store.closeRecordStore();
		} catch (Exception e) {
			// A store that opened but could not be read is closed before saveDefaults reopens it.
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception closeError) {
				}
			}
			saveDefaults();
		}
	}
	
	private static void saveDefaults() {
		try {
			GameState.save = new SaveData();
			GameState.save.resetDefaults();
			byte[] tempData = GameState.save.toBytes();
			store = ScreenManager.openOrCreateStore("CCBData");
			store.addRecord(tempData, 0, tempData.length);
			store.closeRecordStore();
		} catch(Exception e) {
		}
	}

}
