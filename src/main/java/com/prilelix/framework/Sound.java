/*
 * Wraps one MediaPlayer for a single sound resource, with a fixed looping flag and volume. play
 * restarts from the beginning if the sound is already playing, and does nothing while
 * GameConstants.playMusic is off. stop rewinds and pauses, and release frees the player, after
 * which play builds a new one. When the player throws IllegalStateException, stop or play replaces
 * it with a fresh one.
 */
package com.prilelix.framework;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.lantador.justbest.GameConstants;

public class Sound implements MediaPlayer.OnCompletionListener
{
	private MediaPlayer mediaPlayer;
	private int resid;
	private boolean loops;
	private Context context;
	private float volume;
	
	public void onCompletion (MediaPlayer player)
    {
    	// The mediaPlayer field is not cleared here, so later calls still reach this released
    	// player object.
    	player.stop();
    	player.release();
    }
	
	public void play()
    {
		if (GameConstants.playMusic)
		{
			// A null player means creation failed before or release() ran, so creation is tried
			// again here.
			if (mediaPlayer==null)
			{
				Log.i("SOUND", "Play: Initializing");
				mediaPlayer=initializeMediaPlayer();
				if (mediaPlayer!=null) mediaPlayer.start();
			}
			else
				if (mediaPlayer!=null)
				{
					try
					{
				        if (!mediaPlayer.isPlaying())
						{
							Log.i("SOUND", "Play: Starting");
							mediaPlayer.start();
						}
						else
						{
							Log.i("SOUND", "Play: Restarting");
							// Pause and seek to 0 make a second play() call start the sound over.
							mediaPlayer.pause();
							mediaPlayer.seekTo(0);
							mediaPlayer.start();						
						}
					}
					catch(IllegalStateException e)
				    {
						// Rebuilds the player from the stored resource.
						Log.i("SOUND", "Play: IllegalState");
						mediaPlayer.release();
				        mediaPlayer=initializeMediaPlayer();
						mediaPlayer.start();						
				    }
				}
		}
    }
    
	public void release()
	{
		if (mediaPlayer!=null)
		{
			try
		    {	
				mediaPlayer.stop();
				mediaPlayer.release();
			    // Clearing the field makes the next play() create a new player.
			    mediaPlayer=null;
		    }
		    catch(IllegalStateException e) { }
		}
	}
    
    public void stop()
    {
    	if (mediaPlayer!=null)
    	{
	    	try 
	    	{
				if (mediaPlayer.isPlaying())
				{
					// Rewinding before the pause makes the next play() start from the beginning
					// through the not-playing branch.
					mediaPlayer.seekTo(0);
					mediaPlayer.pause();    		
				}
	    	}
	    	catch(IllegalStateException illegalState)
	    	{
	    		mediaPlayer.release();
    	        mediaPlayer=initializeMediaPlayer();
	    	}
    	}
    }
    
    private MediaPlayer initializeMediaPlayer()
    {
    	// MediaPlayer.create returns null on failure, and callers check for that before starting.
    	MediaPlayer returnPlayer=MediaPlayer.create(context, resid);
    	if (returnPlayer!=null)
    	{
	    	returnPlayer.setLooping(loops);
	    	returnPlayer.setOnCompletionListener(this);
	    	// A volume of 1.0 or more leaves the player at its default volume.
	    	if (volume<1.0f)
	    		returnPlayer.setVolume(volume, volume);
    	}
    	return returnPlayer;
    }
    
	public Sound(Context context, int resid, boolean looping, float volume)
    {
    	this.context=context;
    	this.resid=resid;
    	loops=looping;
    	this.volume=volume;
		mediaPlayer=new MediaPlayer();
		mediaPlayer.release();
    	mediaPlayer=initializeMediaPlayer();
    }
}
