/*
 * Per-screen state: a list of root items, an id-keyed item store inherited from SimpleContext, and
 * four listener lists that ActivityBase walks from its lifecycle callbacks. Adders skip null and
 * getters return the live lists, so a listener registered at any time is seen on the next event.
 */
package com.gartatra.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.gartatra.view.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ActivityContext extends SimpleContext {
	private static final long serialVersionUID = 6794331013709513726L;
	/**
	 * Read both ways: peekRootObject takes the last item like a stack, and nextRoot removes the
	 * first like a queue.
	 */
	private List<Item> rootItems;

	private List<ResumeListener> resumeListenerList;
	private List<DestroyListener> destroyListenerList;
	private List<ActivityResultListener> activityResultListenerList;
	private List<BackKeyDownListener> backKeyDownListenerList;

	public ActivityContext() {
		super();
		rootItems = new ArrayList<Item>();
		resumeListenerList = new ArrayList<ResumeListener>();
		destroyListenerList  = new ArrayList<DestroyListener>();
		activityResultListenerList  = new ArrayList<ActivityResultListener>();
		backKeyDownListenerList  = new ArrayList<BackKeyDownListener>();
	}

	public void pushRootObject(Item item){
		rootItems.add(item);
	}

	public Item peekRootObject(){
		// Throws IndexOutOfBoundsException on an empty list; check hasRootObjects first, which
		// nextRoot also needs.
		return rootItems.get(rootItems.size()-1);
	}

	public boolean hasRootObjects(){
		return !rootItems.isEmpty();
	}

	public Item nextRoot(){
		return rootItems.remove(0);
	}

    public Item getFirstRoot(){
    	// Unlike peekRootObject and nextRoot, this returns null instead of throwing when there are
    	// no roots.
    	return rootItems.size()>0?rootItems.get(0):null;
    }

    public String pushObject(Item item){
    	// An item with no id gets its hashCode as id (hash 12345 becomes "12345"), which is
    	// written back to the item, so the returned key is never empty.
    	if(StringUtils.isEmpty(item.getId())){
    		item.setId(String.valueOf(item.hashCode()));
    	}
    	objects.put(item.getId(), item);
    	return item.getId();
    }

    public Item peekObject(String id){
    	// The cast assumes the entry is an Item; a value of another type stored under this key
    	// throws ClassCastException here.
    	return (Item)objects.get(id);
    }

    public Set<String> keySet(){
    	return objects.keySet();
    }

    @Override
	public void destroy() {
		// Clears roots after the inherited cleanup; the listener lists are kept.
		super.destroy();
		this.rootItems.clear();
	}

    
    // ------------ Resume --------------
	public interface ResumeListener{
		abstract void onResume();
	}
	public void addResumeListener(ResumeListener rl){
		if(rl!=null){
			// Duplicates are not filtered, so a listener added twice is called twice; the same
			// holds for the other adders.
			this.resumeListenerList.add(rl);
		}
	}
	public List<ResumeListener> getResumeListenerList(){
		return this.resumeListenerList;
	}
	
	
	// ------------ Destroy --------------
	public interface DestroyListener{
		abstract void onDestroy();
	}
	public void addDestroyListener(DestroyListener dl){
		if(dl!=null){
			this.destroyListenerList.add(dl);
		}
	}
	public List<DestroyListener> getDestroyListenerList(){
		return this.destroyListenerList;
	}
	
	
	// ------------ ActivityResult --------------
	public interface ActivityResultListener{
		abstract void onActivityResult(int requestCode, int resultCode, Intent i);
	}
	public void addActivityResultListener(ActivityResultListener arl){
		if(arl!=null){
			this.activityResultListenerList.add(arl);
		}
	}
	public List<ActivityResultListener> getActivityResultListenerList(){
		return this.activityResultListenerList;
	}
	
	
	// ------------ BackKeyDown --------------
	public interface BackKeyDownListener{
		abstract void onBackKeyDown(int keyCode, KeyEvent event);
	}
	public void addBackKeyDownListener(BackKeyDownListener bkdl){
		if(bkdl!=null){
			this.backKeyDownListenerList.add(bkdl);
		}
	}
	public List<BackKeyDownListener> getBackKeyDownListenerList(){
		return this.backKeyDownListenerList;
	}
}
