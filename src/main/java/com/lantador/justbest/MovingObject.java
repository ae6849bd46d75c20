/*
 * Models one clay that travels from a start point toward a target point as elapsed time builds up,
 * then plays a frame-indexed explosion once hit. move() advances the position, wasHit() and
 * collision() test against it, and draw() paints either the object bitmap or the current explosion
 * frame. All bitmaps, sizes and paints come from the shared GraphicsConstants. saveState and
 * restoreState round-trip every field except gc through a Bundle.
 */
package com.lantador.justbest;

import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;

//=======================================================================
//MOVINGOBJECT
//-----------------------------------------------------------------------
//Abstracts the method of movement for the clays. The motion is invoked
//by the call to the method move(), which advances the position by the
//elapsed time.
//=======================================================================

public class MovingObject {

	private int x;
	
	private int y;
	
	private int start_x;
	private int start_y;
	private int target_x;
	private int target_y;
	/**
	 * moveTime is the time span for the whole path. totalElapsed is the sum of all times passed to
	 * move(), so the position is the fraction totalElapsed/moveTime of the way.
	 */
	private long moveTime;
	private long totalElapsed;
	
	/**
	 * explosionTime is the length of the explosion animation. animationElapsed only grows after
	 * exploded is set.
	 */
	private long explosionTime;
	private long animationElapsed;
		
	private int bitmapNumber;
	private int explosionNumber;
	/**
	 * maxFrame is looked up in gc.EXPLOSION_FRAMES by explosionNumber at construction, and it
	 * bounds currentFrame in draw().
	 */
	private int maxFrame;
	private int currentFrame;

	//is the Object exploding?
	public boolean exploded; 

	private GraphicsConstants gc;	
	
	
	public Bundle saveState(){
		Bundle map = new Bundle();
		map.putInt("x",x);
		map.putInt("y",y);
		map.putInt("start_x",start_x);
		map.putInt("start_y",start_y);
		map.putInt("target_x",target_x);
		map.putInt("target_y",target_y);

		map.putLong("moveTime",moveTime);
		map.putLong("explosionTime",explosionTime);
		map.putLong("totalElapsed",totalElapsed);
		map.putLong("animationElapsed",animationElapsed);
		
		map.putInt("bitmapNumber",bitmapNumber);
		map.putInt("explosionNumber",explosionNumber);
		map.putInt("maxFrame",maxFrame);
		map.putInt("currentFrame",currentFrame);
		
		map.putBoolean("exploded",exploded);
		
		return map;
	}
	
	
	/**
	 * gc is not stored in the Bundle, so the caller passes the current instance back in.
	 */
	public void restoreState(Bundle icicle, GraphicsConstants gc){
		x = icicle.getInt("x");  
		y = icicle.getInt("y");
		start_x = icicle.getInt("start_x");
		start_y = icicle.getInt("start_y");
		target_x = icicle.getInt("target_x");
		target_y = icicle.getInt("target_y");

		moveTime = icicle.getLong("moveTime");
		explosionTime = icicle.getLong("explosionTime");
		totalElapsed = icicle.getLong("totalElapsed");
		animationElapsed = icicle.getLong("animationElapsed");
		
		bitmapNumber = icicle.getInt("bitmapNumber");
		explosionNumber = icicle.getInt("explosionNumber");
		maxFrame = icicle.getInt("maxFrame");
		currentFrame = icicle.getInt("currentFrame");
		
		exploded = icicle.getBoolean("exploded");
		
		this.gc = gc;
	}
	
	
	public MovingObject(){
		
	}
	
	/**
	 * Field-by-field copy used by MovingObjectList when adding and removing. The gc reference is
	 * shared between the copies.
	 */
	public MovingObject(MovingObject ml){
		this.x = ml.x;
		this.y = ml.y;
		this.start_x = ml.start_x;
		this.start_y = ml.start_y;
		this.target_x = ml.target_x;
		this.target_y = ml.target_y;
		this.moveTime = ml.moveTime;
		this.totalElapsed = ml.totalElapsed;
	
		this.bitmapNumber = ml.bitmapNumber;
		this.maxFrame = ml.maxFrame;
		this.currentFrame = ml.currentFrame;
		
		this.explosionTime = ml.explosionTime;	
		this.explosionNumber = ml.explosionNumber;
		this.exploded = ml.exploded;
		this.animationElapsed = ml.animationElapsed;
		
		this.gc = ml.gc;
	}

	
	public MovingObject(int start_x, int start_y, int target_x, int target_y, long moveTime, long explosionTime, int bitmap, int explosion, GraphicsConstants gc){
		this.start_x = start_x;
		this.start_y = start_y;
	    this.target_x = target_x;
	    this.target_y = target_y;
		this.moveTime = moveTime;
		this.bitmapNumber= bitmap;
		this.explosionTime = explosionTime;
		this.explosionNumber = explosion;
		this.totalElapsed = 0;
		this.maxFrame = gc.EXPLOSION_FRAMES[this.explosionNumber];
		this.currentFrame = 0;
		this.exploded = false;
		this.x = start_x;
		this.y = start_y;
		
		this.gc = gc;
	}
	
	
	  /**
	   * Scratch fields reused by each collision() call instead of locals.
	   */
	  private int thisLeft,thisTop,thisRight,thisBottom;
	  private int otherLeft,otherTop,otherRight,otherBottom;
	
	public boolean collision(MovingObject position2){
		
    if(gc.imagesCreated){
	  boolean result = false;
	  	
	  this.thisLeft = this.x;
	  this.thisRight = this.x+gc.objectBitmap[this.bitmapNumber].getWidth();
	  this.thisTop = this.y;
	  this.thisBottom = this.y+gc.objectBitmap[this.bitmapNumber].getHeight();
	  
	  otherLeft = position2.x;
	  otherRight = position2.x+gc.objectBitmap[position2.bitmapNumber].getWidth();
	  otherTop = position2.y;
	  otherBottom = position2.y+gc.objectBitmap[position2.bitmapNumber].getHeight();

	  // Overlap counts only when an edge of this object lies strictly inside the other's span, on
	  // both axes. Example: this spans x 10..30 and the other 5..20, so 5<10 and 20>10 gives a
	  // horizontal overlap. If this spans 0..40 and the other 10..20, neither test holds.
	  if((otherLeft<thisLeft && otherRight>thisLeft)||
		 (otherLeft<thisRight && otherRight>thisRight)){
		 if((otherTop<thisTop && otherBottom>thisTop)||
			(otherTop<thisBottom && otherBottom>thisBottom))result=true;
	  }

	   return result;
    }else{
	    return false;
    }
	   
	}
	
	/**
	 * Repeated calls don't restart the animation, because animationElapsed is reset only on the
	 * first call.
	 */
	public void explode(){
		if(!this.exploded){
			this.animationElapsed = 0;
			this.exploded=true; 
		}		
	}
	
	//returns true and starts an explosion if clay was hit
	public boolean wasHit(int xHit, int yHit){
        // The hit area is widened by half a width on each side and a full height above and below.
        // Example: a 20x10 bitmap at (100,50) accepts x from 90 to 130 and y from 40 to 70.
        if((!this.exploded)&&(xHit>=this.x-(this.gc.objectBitmap[this.bitmapNumber].getWidth()*0.5f))
   		&&(xHit<=this.x+this.gc.objectBitmap[this.bitmapNumber].getWidth()+(this.gc.objectBitmap[this.bitmapNumber].getWidth()*0.5f))
		&&(yHit>=this.y-(this.gc.objectBitmap[this.bitmapNumber].getHeight()*1.0f))
		&&(yHit<=this.y+this.gc.objectBitmap[this.bitmapNumber].getHeight()+(this.gc.objectBitmap[this.bitmapNumber].getHeight()*1.0f)))
		{
			this.explode();
			return true;
		}else{
			return false;
		}
		
	}
	
	//returns true if move is completed
	public boolean move(long timeElapsed){
		
		// An exploded object keeps moving while its animation time also advances.
		if(this.exploded)this.animationElapsed+=timeElapsed;
		this.totalElapsed+=timeElapsed;
		
		// SKEET follows a parabola whose vertex lies at the target. Example: start (0,100), target
		// (200,0) gives relation -0.5. At x_progress 100, y_progress = 100*(-1+0.25) = -75, so
		// y=25.
		if(bitmapNumber==GameConstants.SKEET){
			float relation, delta_x, x_progress, y_progress;
			relation = ((float)target_y - start_y)/((float)target_x - start_x);
			delta_x = (target_x-start_x);
			x_progress = (int)((float)totalElapsed/(float)moveTime * (float)(target_x-start_x));
			this.x = start_x +(int)x_progress;
			y_progress = x_progress*(2*relation-(relation/delta_x)*x_progress);
			this.y = this.start_y+(int)y_progress;
		}else{
			this.x = this.start_x +(int)(((float)totalElapsed/(float)moveTime)* (float)(this.target_x-this.start_x));
			this.y = this.start_y +(int)(((float)totalElapsed/(float)moveTime)* (float)(this.target_y-this.start_y));
		}
		// The move counts as complete once either coordinate passes its target in the direction of
		// travel.
		return ((this.start_x<=this.target_x && this.x>this.target_x)||
				(this.start_x>this.target_x && this.x<=this.target_x)||
				(this.start_y<=this.target_y && this.y>this.target_y)||
				(this.start_y>this.target_y && this.y<=this.target_y));			
	}

	//returns true if all frames have been drawn
	public boolean draw(Canvas c){
		boolean result=false;
		if(!exploded){
			
            // These checks only write to the log. They do not skip the drawing below.
            if(gc==null){
               Log.i("MOVINGOBJECT","gc=null!"); 
            }else{
            	if(c==null){
            		Log.i("MOVINGOBJECT","c=null!");
            	}else{
            		if(gc.objectBitmap==null) Log.i("MOVINGOBJECT","objectBitmap=null!");
            	}
            }
	
         
		   if(gc.imagesCreated)c.drawBitmap(gc.objectBitmap[bitmapNumber], this.x, this.y,gc.cPaint);
		   
		}else{
		   // The frame is the elapsed fraction of explosionTime scaled to maxFrame. Example: 260
		   // of 500 ms with 10 frames gives frame 5. Reaching 500 gives frame 10, which ends the
		   // animation and returns true.
		   this.currentFrame = (int)(((float)animationElapsed/explosionTime) * maxFrame);
           if(this.currentFrame<maxFrame){
        	  if(gc.imagesCreated)c.drawBitmap(gc.exploBitmap[explosionNumber][currentFrame], this.x+gc.exploXOffset, this.y+gc.exploYOffset, gc.exploPaint);
           
           }else{
        	  this.currentFrame=0;
        	  result=true;
           }	
		}

		return result;
	}
	
}
