package com.lantador.justbest;

import android.os.Bundle;

//=======================================================================
//MOVINGOBJECTLIST
//-----------------------------------------------------------------------
//This is a class that acts like a stack container for moving objects. It
//allows the pushing and popping of objects from the stack and 
//list-like access to the stack elements that have not yet been popped.
//The basic functions of the stack are provided, namely addObject() to
//push the object onto the stack and removeObject() to pop it.
//=======================================================================

public class MovingObjectList{
	
	private int count;
	/**
	 * Fixed capacity of 10. addObject silently ignores objects beyond that. Objects are stored and
	 * returned as copies.
	 */
	private MovingObject[] object;
	
	
	public Bundle saveState(){
		Bundle map = new Bundle();
		map.putInt("count", count);
		for(int i=0;i<count;i++){
		  String key = "object"+String.valueOf(i);
		  map.putBundle(key, object[i].saveState());
		}
		return map;
	}

	public void restoreState(Bundle icicle, GraphicsConstants gc){
		// Reuses the existing 10-slot array, so the saved count must not exceed 10.
		count = icicle.getInt("count");
		for(int i=0;i<count;i++){
			  String key = "object"+String.valueOf(i);
			  object[i] = new MovingObject();
			  object[i].restoreState(icicle.getBundle(key),gc);
			}
	}
	
	
	public MovingObjectList(){
		this.count = 0;
		object = new MovingObject[GameConstants.MAX_MOVING_OBJECTS];
	}
	
	public MovingObjectList(MovingObjectList ml){
		this.count = ml.count;
		object = new MovingObject [GameConstants.MAX_MOVING_OBJECTS];
		for(int i=0;i<count;i++){
			object[i] = new MovingObject(ml.object[i]);
		}
	}

	public MovingObject getObject(int i){
		if((i<this.count) && (i>=0)){
		    return this.object[i];
		}else{
			return null;
		}
	}
	
	public void addObject(MovingObject ml){
		if(this.count<GameConstants.MAX_MOVING_OBJECTS){
			this.count++;
			this.object[this.count-1] = new MovingObject(ml);
		}
	}
	
	public void flush(){
		while(!isEmpty())removeObject();
	}
	
	public boolean isEmpty(){
		if(this.count==0){
			return true;
		}else{
			return false;
		}
	}
	
	//The object is NOT removed but "markes for removal"
	public void markForRemove(int i){
		// count is unchanged. compressList must run before getObject or cardinality reflect the
		// removal.
		this.object[i]=null;
					
	}
	
	public void compressList(){
		//This function "compresses UP the list" so that there are no null-items in it
		for(int i=0;i<this.count;i++){
			// Slot i is re-checked after each shift, because the element moved into it may also be
			// null. Example: [A,null,null,B] with count 4 becomes [A,B] with count 2.
			while(this.object[i]==null && i<this.count){
				
				if(i<this.count-1){
					for(int k=i;k<this.count-1;k++){
				           this.object[k]=this.object[k+1];	
					}
					this.object[this.count-1]=null;
				}
			    this.count--;	
			}
		}
	}
	
	
	//The last IS removed
	public MovingObject removeObject(){
		MovingObject result;
		if(this.count>0){
			result = new MovingObject(this.object[this.count-1]);
			this.object[this.count-1]=null;
			this.count--;
		}else{
			result = null;
		}
		return result;		
	}
	
	public int cardinality(){
		return this.count;
	}
}
