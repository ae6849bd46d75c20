package com.lantador.justbest;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prilelix.framework.HighscoreDialog;

import java.util.Date;

//=======================================================================
//GAMEVIEW
//-----------------------------------------------------------------------
//This is the main GUI object. The GameView starts several threads
//in the init() method.
//=======================================================================
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Thread.UncaughtExceptionHandler{

	//Program Status Variables
		public GameThread gameThread;
	    private int controlButtonIndex;

    Date date = new Date();	//gets us the time
    long time = date.getTime();  

    
  //Variables related to the Game Logic
	    public TournamentMechanics tgame;
	    public ContinuousMechanics cgame;
	    public GameMechanics game;
	    
  //Reference to the containing app
		private Skeet application;
		public HelperThread helperThread;
		public SoundThread soundThread;

  /**
   * Only the mechanics of the current mode are saved: key "cgame" in CONTINUOUS_MODE, otherwise
   * "tgame". restoreState picks its key the same way, so gameMode must not change in between.
   */
  public Bundle saveState(){
	  Bundle map = new Bundle();
	  if(GameConstants.gameMode==GameConstants.CONTINUOUS_MODE)
		  map.putBundle("cgame",cgame.saveState());
	  else
		  map.putBundle("tgame",tgame.saveState());
	  
	  return map;
  }
  
  /**
   * GameConstants.gameMode must still hold the value it had at saveState, or the other key is
   * read. Afterwards game points at the restored mechanics.
   */
  public void restoreState(Bundle icicle){
	  Log.i("SKEET","Restoring the GameView");
      if(GameConstants.gameMode==GameConstants.CONTINUOUS_MODE){
    	  cgame.restoreState(icicle.getBundle("cgame"),application.gc);
    	  game = cgame;
       }
      else{
    	  tgame.restoreState(icicle.getBundle("tgame"),application.gc);
    	  game = tgame;
      }
	  
  }
	    
	//---------------------
	//INIT
	//---------------------	
	//Our init function. It starts the gameThread.
	public GameView(Context context, Skeet app) {
	  super(context);
	  
	  // application must be assigned before init(), because startThreads reads application.gc.
	  application = app;
	  
	  init(application);
	}
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		//refresh screen with new dimensions
		synchronized(holder) {
		    helperThread.width = width;
		    helperThread.height = height;
		    helperThread.game = game;
		    // The resize flag is raised after width, height and game are set. HelperThread polls
		    // it every 250 ms, regenerates the scaled images and then clears it.
		    helperThread.resize = true;
		    game.resize(width, height);
	    }
		Log.i("SKEET", "Surface Holder Size Change - Done. Game was resized. gameIsValid="+game.isValid());
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	 	

	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) { 		
		Log.i("SKEET","Surface Created - Starting the game thread");
		// startThreads only starts the GameThread once this flag is true. If the surface did not
		// exist then, the thread is started here instead.
		application.gc.surfaceExists=true;
		// A Thread can be started only once. Starting one that has already finished throws, and
		// the catch below only logs it.
		if (!gameThread.isAlive()){	
			try{
		        gameThread.start(); 
			}
			catch(Exception e){
				Log.e("SKEET","Exception in starting the GameThread from SurfaceCreated");
				Log.e("SKEET",e.toString());
			}
		}else{
			Log.i("SKEET","Surface Created - Found GameThread to be alive already");
		}
		requestFocus();
	}
		

//METHODS
//---------------------------------------------------------------------

	public void destroy(){
	  //Destroys the GameView Object
	  application = null;
	}
	
	/**
	 * Each thread is asked to stop through dropDead and then joined. An interrupt during join just
	 * retries, so this returns only after the game, helper and sound threads have ended, in that
	 * order.
	 */
	public void stopThreads(){
        //end game thread smoothly
		if(gameThread!=null)gameThread.dropDead = true;
	    boolean retry = true;
	    while (retry) {
	        try {
	            gameThread.join();
	            retry = false;
	        } catch (InterruptedException e) {
	        }
	    }
	        
	    //end helper thread smoothly
	    if(helperThread!=null)helperThread.dropDead = true;
	    retry = true;
	    while (retry) {
	        try {
	            helperThread.join();
	            retry = false;
	        } catch (InterruptedException e) {
	        }
	    }
	    
	    //end sound thread smoothly
	    if(soundThread!=null)soundThread.dropDead = true;
	    retry = true;
	    while (retry) {
	        try {
	            soundThread.join();
	            retry = false;
	        } catch (InterruptedException e) {
	        }
	    }
		
		
        Log.i("SKEET","stopThreads() executed");
	}
	
	
	//Called by onTouchEvent. True if one of the control buttons has been hit. 
	private boolean controlButtonHit(float x, float y){
		controlButtonIndex = 0;
		// Buttons 0 to 5 are tested in order, so controlButton needs at least six entries. The
		// first of 1 to 5 that contains the point performs its action and returns. Button 0 has no
		// action here.
		while(controlButtonIndex<GameConstants.CONTROL_BUTTONS){
			if(application.gc.controlButton[controlButtonIndex].contains(Math.round(x), Math.round(y))){
				
				if(controlButtonIndex==GameConstants.BUTTON_MUSIC){
					GameConstants.playMusic = !GameConstants.playMusic;
					// Switching music on while gameStatus is IN_INTRO requests the welcome sound.
					// Switching it off, or on in any other status, requests that all sounds stop.
					if((GameConstants.playMusic) && (GameConstants.gameStatus==GameConstants.IN_INTRO)){
						application.gc.playWelcomeSound = true;
					}else{
						application.gc.stopAllSounds = true;
					}
					// Keeps the options menu check mark in step with the toggled flag.
					if(application.musicMenu!=null){
						application.musicMenu.setChecked(GameConstants.playMusic);
					}
					application.gc.playClickSound = true;
					return true;
				}
				if(controlButtonIndex==GameConstants.BUTTON_SFX){
					GameConstants.playSFX = !GameConstants.playSFX;
					if(application.sfxMenu!=null){
						application.sfxMenu.setChecked(GameConstants.playSFX);
					}
					application.gc.playClickSound = true;
					return true;
				}
				
				if(controlButtonIndex==GameConstants.BUTTON_ABOUT){
					application.showAbout();
					return true;
				}
				if(controlButtonIndex==GameConstants.BUTTON_MORE_GAMES){
					application.moreGames();
					return true;
				}
				
				if(controlButtonIndex==GameConstants.BUTTON_OPTIONS){
					application.toOptions();
					application.gc.playClickSound = true;
					return true;
				}
				
			}
			controlButtonIndex++;	
		}
		
		//A touch left of the first control button's width also counts as a hit
		return x<application.gc.controlButton[0].width();
	}
	
	
	 //=======================================================================
	 //onTouchEvent
	 //-----------------------------------------------------------------------
	 //Takes care of touchscreen presses. Coordinates are transmitted  
	 //to the game object for evaluation, then the game generates the 
	 //objects.
	 //=======================================================================
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
	  boolean eventconsumed = false;

	  float x = event.getX();
	  float y = event.getY();
	 
	  // Only ACTION_DOWN is handled and reported as consumed. Move, up and other actions return
	  // false.
	  switch (event.getAction()) {
	  case MotionEvent.ACTION_DOWN:
		  eventconsumed = true;
		  
	     //Handle User Interaction in the different game states
	     if(GameConstants.gameStatus==GameConstants.IN_INTRO){
	    	 // On the intro screen the control buttons take precedence. gameModeButton[0] leads to the
	    	 // continuous name entry and [1] to the other name entry.
	    	 if(!controlButtonHit(x,y)){
	    		 if(application.gc.gameModeButton[0].contains(Math.round(x), Math.round(y))){
	    	         application.toContNameEntry();
	    		 }else{
	    			 if(application.gc.gameModeButton[1].contains(Math.round(x), Math.round(y))){
	    				 application.toNameEntry();
	    			 }
	    		 }
	    	} 
	     }else{
	    	 if((GameConstants.gameStatus==GameConstants.IN_GAME)||(GameConstants.gameStatus==GameConstants.IN_AFTER_GAME1)){
	    		 // Shots are ignored until the mechanics report themselves valid. Coordinates are
	    		 // truncated to int.
	    		 if(game.isValid()){
	     		  game.actionShot((int)x, (int)y);
	     	 	 }
	    	 }else{
	    		 // In IN_AFTER_GAME2 any touch starts a new game in the current mode.
	    		 if(GameConstants.gameStatus==GameConstants.IN_AFTER_GAME2){
	    			 application.toGame(GameConstants.gameMode);
	    		 }
	    	 }
	     }
	     
	     break;
	  case MotionEvent.ACTION_MOVE:
	    break;
	  case MotionEvent.ACTION_UP:
	    break;
	  default:
	    break;
	  }

	  return eventconsumed;
	 } 
	 
	public void pauseGame(){
		// heatActive is cleared only in IN_GAME. Other statuses are left untouched.
		if(GameConstants.gameStatus==GameConstants.IN_GAME)game.heatActive=false;
	 }
	 
	public void startGame(int theGameMode){
		// Stored globally so that saveState and restoreState choose the same mechanics. Any mode
		// other than CONTINUOUS_MODE selects the tournament mechanics.
		GameConstants.gameMode = theGameMode;
	    if (theGameMode == GameConstants.CONTINUOUS_MODE) {
	            game = cgame;
	    } else {
	      game = tgame;
	    }
	    game.startGame();
	 }
	 
	 public void restart(){

		} 


	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
	    super.onWindowVisibilityChanged(visibility);
	    requestFocus();
	} 
	
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e("SKEET","Uncaught Exception in a Thread: "+e.toString());
	}
	
	public void init(Skeet app) {
	    tgame = new TournamentMechanics();
	    // Called from the constructor, getWidth() and getHeight() are still 0 before layout. The
	    // real size reaches the mechanics later through surfaceChanged and game.resize.
	    tgame.init(getWidth(),getHeight(),app.gc);

	    cgame = new ContinuousMechanics();
	    cgame.init(getWidth(),getHeight(),app.gc);

	    // game must be set before startThreads, which writes game.heatActive.
	    game = cgame;
	    
		startThreads(app);

	}

	
	public void showHighscore(int level){
	   String title = application.getRString(R.string.highscores)+" - "+application.levelString(level);
	   HighscoreDialog highscore = new HighscoreDialog(application,title,"----------",level, application.highscore,application.gc);
	   highscore.show();
	}

	public void showHighscoreAfterGame(int level){
	   String title = application.getRString(R.string.highscores)+" - "+application.levelString(level);
	   // The score shown always comes from cgame, whatever the current mode.
	   String message = application.getRString(R.string.yourScore)+": "+cgame.finalScore;
	   if(GameConstants.lastScoreWasHighscore){
		   message += " - "+application.getRString(R.string.congrats);
	   }else{
		   message += " - "+application.getRString(R.string.noHighscore);
	   }
	   HighscoreDialog highscore = new HighscoreDialog(application,title,message,level, application.highscore,application.gc);
	   highscore.show();
		
	}	
	
	
	
	public void startThreads(Skeet app){
	
		//create GameThread
		if(gameThread==null || (!gameThread.isAlive())){
		      gameThread = new GameThread();
		      gameThread.init(getWidth(), getHeight(), 1);
		      gameThread.dropDead=false;
		      gameThread.app = app;
		      gameThread.gameView = this;
		      gameThread.surfaceHolder = getHolder();
		      // Registers this view for surface callbacks, so surfaceCreated can start the thread
		      // if the surface is not there yet.
		      gameThread.surfaceHolder.addCallback(this);
		      game.heatActive=false;
		      if(application.gc.surfaceExists){
			      try{
			    	  gameThread.start();
			    	  Log.i("SKEET","GameThread started");
			      }
			      catch(Exception e){
			    	  Log.i("SKEET","gameThread start has thrown an exception");
			      }
		      }else{
		    	  Log.i("SKEET","Surface does not exist yet");
		      }
		}
		
		//create Helper Thread
		if(helperThread==null || (!helperThread.isAlive())){
			 helperThread = new HelperThread();
			 helperThread.dropDead=false;
			 helperThread.app = app;
			 helperThread.gc = app.gc;
			 
			 try{
			        helperThread.start(); 
			        if(GameConstants.SHOW_LOG)Log.i("SKEET","HelperThread started");
			 }catch(Exception e){
		 			Log.e("SKEET","helperThread start has thrown an exception");
			 }
		}
				
		
		//create soundThread
		if(soundThread==null || (!soundThread.isAlive())){
			soundThread = new SoundThread(app, app.storage, app.getRString(R.string.serverAppName),app.checkUpdate);
		    soundThread.gc = app.gc;
			 
			soundThread.setDaemon(true);   //allow application exiting without killing this at first
			soundThread.setPriority(Thread.NORM_PRIORITY);
			try{
			   soundThread.start();
			   Log.i("SKEET","soundThread started");
			}catch(Exception e){
				Log.i("SKEET","soundThread start has thrown an exception");
			}
		}
		
	}
 

	
 //End Custom Methods
 //---------------------------------------------------------------------
	
	
}
