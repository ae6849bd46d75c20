package com.lantador.justbest;

import android.util.Log;

/**
 * Other threads only set flags and fields here. This loop acts on them at most every 250 ms.
 */
class HelperThread extends Thread {
  //=======================================================================
  //HELPERTHREAD
  //-----------------------------------------------------------------------
  //This thread runs in the background of the application, handling
  //other constant tasks: regenerating scaled images after a resize,
  //changing the background picture and showing or hiding the ad view.
  //=======================================================================

  public volatile boolean dropDead;  
  public boolean resize;
  public int width;
  public int height;
  public int changeBackground;
  public GameMechanics game;
  public GraphicsConstants gc;
  
  public Skeet app;
  



  public HelperThread() {
	  dropDead = false;
	  resize = false;
      changeBackground = 0;
  }
  
  private void doResize(int width, int height){
	  // If a size is 0 or gc or app is missing, resize stays true and the attempt repeats on the
	  // next loop.
	  if(gc!=null && app!=null && width!=0 && height!=0){
		  resize=false;
		  gc.GenerateScaledImages(width, height, app);
		  Log.i("Skeet","Surface Changed - Scaled Images generated");
	  }
}
  private void doBackground(int width, int height){
      if(gc!=null && app!=null && width!=0 && height!=0){
            gc.actionScenarioSelection(width, height, app);
            Log.i("Skeet","Background Picture Changed");
            changeBackground=0;
      }
}
   
  @Override
  public void run() {
		//that shall be the main loop

      while (!dropDead) {
          try{
              sleep(250);//wait for the next loop
          }catch(Exception e){};
          if(resize)doResize(width, height);
          // Only the value 3 triggers a background change. It is reset to 0 once the change
          // succeeds.
          if(changeBackground==3)doBackground(width, height);
          if(app.shouldDisplayAd()){
    	      // The ad handlers are called only when the ad's visibility disagrees with
    	      // shouldDisplayAd, not on every loop.
    	      if(app.adView!=null && (!app.adView.isShown())){
    		     app.handleStatusChange();
    	       }
          } else{
    	       //remove possible loaded ad
    	       if(app.adView!=null && app.adView.isShown()){
    		      app.handleHardChange();
    	       }
          }
      }

      // References are dropped once the loop ends, so the finished thread holds no app or graphics
      // objects.
      app = null;
      gc = null;
      game = null;
  }
}
