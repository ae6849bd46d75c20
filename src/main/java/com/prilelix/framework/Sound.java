package com.prilelix.framework;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.lantador.justbest.GameConstants;

public class Sound implements MediaPlayer.OnCompletionListener
{
	private MediaPlayer mpa;
	private int resid;
	private boolean loops;
	private Context context;
	private float volume;
	
	public void onCompletion (MediaPlayer player)
    {
    	player.stop();
    	player.release();
    }
	
	public void play()
    {
		if (GameConstants.playMusic)
		{
			if (mpa==null)
			{
				Log.i("SOUND", "Play: Initializing");
				mpa=initializeMediaPlayer();
				if (mpa!=null) mpa.start();
			}
			else
				if (mpa!=null)
				{
					try
					{
				        if (!mpa.isPlaying())
						{
							Log.i("SOUND", "Play: Starting");
							mpa.start();
						}
						else
						{
							Log.i("SOUND", "Play: Restarting");
							mpa.pause();
							mpa.seekTo(0);
							mpa.start();						
						}
					}
					catch(IllegalStateException e)
				    {
						Log.i("SOUND", "Play: IllegalState");
						mpa.release();
				        mpa=initializeMediaPlayer();
						mpa.start();						
				    }
				}
		}
    }
    
	public void release()
	{
		if (mpa!=null)
		{
			try
		    {	
				mpa.stop();
				mpa.release();
			    mpa=null;
		    }
		    catch(IllegalStateException e) { }
		}
	}
    
    public void stop()
    {
    	if (mpa!=null)
    	{
	    	try 
	    	{
				if (mpa.isPlaying())
				{
					mpa.seekTo(0);
					mpa.pause();    		
				}
	    	}
	    	catch(IllegalStateException illegalState)
	    	{
	    		mpa.release();
    	        mpa=initializeMediaPlayer();
	    	}
    	}
    }
    
    private MediaPlayer initializeMediaPlayer()
    {
    	MediaPlayer returnPlayer=MediaPlayer.create(context, resid);
    	if (returnPlayer!=null)
    	{
	    	returnPlayer.setLooping(loops);
	    	returnPlayer.setOnCompletionListener(this);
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
		mpa=new MediaPlayer();
		mpa.release();
    	mpa=initializeMediaPlayer();
    }
}
