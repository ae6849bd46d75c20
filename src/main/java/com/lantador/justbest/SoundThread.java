/*
 * Runs a background loop that turns one-shot boolean request flags on the shared GraphicsConstants
 * object into sound playback, clearing each flag before acting on it. It can first compare the
 * installed version code with the version Storage fetches and, if the installed one is older, post
 * an update dialog to the game view. The gc field must be assigned before the thread starts,
 * because the loop reads it at once. The loop runs until dropDead is set.
 */
package com.lantador.justbest;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.prilelix.framework.Storage;

class SoundThread extends Thread{
	
	public Storage storage;
	private String appName;
	private Skeet app;
	public GraphicsConstants gc;
	private boolean checkUpdate;
	
	SoundThread(Skeet app, Storage storage, String appName, boolean checkUpdate){
		this.storage = storage;
		this.appName = appName;
		this.app = app;
		this.checkUpdate = checkUpdate;
	}
	
	/**
	 * Being volatile, a write from another thread is seen by the polling loop without locking.
	 */
	public volatile boolean dropDead=false;// set to true to kill thread

	public void run(){
		Log.i("SoundThread","Check Update="+String.valueOf(checkUpdate));
		
		if(checkUpdate){
			checkUpdate=false;
			storage.getVersion(appName);
			try {
				PackageManager m = app.getPackageManager();
				PackageInfo pi = m.getPackageInfo(app.getPackageName(), 0);
				Log.i("Skeet","versionCode="+ String.valueOf(pi.versionCode) + " / StorageVersion="+String.valueOf(storage.version));
				// Shows the dialog only when the installed build is strictly older, e.g.
				// versionCode 5 against storage.version 6; equal values show nothing.
				if(pi.versionCode<storage.version){
					ShowUpdateDialog sd = new ShowUpdateDialog();
					// View.post runs the dialog call on the UI thread, since this worker thread
					// must not touch views.
					app.gameView.post(sd);
				}
			} catch (Exception e) {

			}
		}
		// loop until dropDead is set
		while(!dropDead){
			// check sound
			if(gc.stopAllSounds){
				// Each flag is cleared before its sound plays, so one request plays once; a
				// request set again meanwhile is handled on a later pass.
				gc.stopAllSounds=false;
				gc.stopSounds();
			}
			if(gc.playWelcomeSound){
				gc.playWelcomeSound=false;
				if(GameConstants.playMusic)
					gc.welcomeSound.play();
			}
			if(gc.playWonSound){
				gc.playWonSound=false;
				if(GameConstants.playMusic)
					gc.gameOverSound.play();
			}
			if(gc.playReloadSound){
				gc.playReloadSound=false;
				if(GameConstants.playSFX)
					gc.soundPool.play(gc.soundPoolMap.get(gc.RELOAD_SOUND), gc.defaultVolume, gc.defaultVolume, 1, 0, 1f);
			}
			if(gc.playLostSound){
				gc.playLostSound=false;
				if(GameConstants.playMusic)
					gc.gameOverSound.play();
			}
			if (gc.playShotSound) {
				gc.playShotSound = false;
				if(GameConstants.playSFX)
					gc.soundPool.play(gc.soundPoolMap.get(gc.SHOT_SOUND), gc.defaultVolume * 0.1f,
							gc.defaultVolume, 1, 0, 1f);
			}
			if (gc.playCockSound) {
				gc.playCockSound = false;
				if(GameConstants.playSFX)
					gc.soundPool.play(gc.soundPoolMap.get(gc.COCK_SOUND), gc.defaultVolume * 1f,
						gc.defaultVolume, 1, 0, 1f);
			}
			if (gc.playClickSound) {
				gc.playClickSound = false;
				if(GameConstants.playSFX)
					gc.soundPool.play(gc.soundPoolMap.get(gc.CLICK_SOUND), gc.defaultVolume * 1f,
						gc.defaultVolume, 1, 0, 1f);
			}
			if (gc.playOrganSound) {
				gc.playOrganSound = false;
				if(GameConstants.playSFX)
					gc.soundPool.play(gc.soundPoolMap.get(gc.ORGAN_SOUND), gc.defaultVolume * 1f,
						gc.defaultVolume, 1, 0, 1f);
			}
			if (gc.playConflictSound) {
				gc.playConflictSound = false;
				if(GameConstants.playSFX)
					gc.soundPool.play(gc.soundPoolMap.get(gc.CONFLICT_SOUND), gc.defaultVolume * 1f,
						gc.defaultVolume, 1, 0, 1f);
			}
		}
	}

	/**
	 * Wraps the dialog call as a Runnable so it can be queued on the view.
	 */
	class ShowUpdateDialog implements Runnable {

		public void run() {
			app.showUpdateDialog();
	    } 
      }
	
}
