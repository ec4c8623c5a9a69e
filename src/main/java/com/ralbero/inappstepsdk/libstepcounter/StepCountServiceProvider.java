/*
 * Holds the state and listener list shared by the step providers. Subclasses set _serviceStarted
 * and notify _listeners, skipping null entries. Only the first context given is kept.
 */
package com.ralbero.inappstepsdk.libstepcounter;

import android.content.Context;

import java.util.ArrayList;

public abstract class StepCountServiceProvider {
	protected Context _context = null;
	/**
	 * A listener equal to one already present is not added again.
	 */
	protected ArrayList<StepCountListener> _listeners = new ArrayList<StepCountListener>();
	protected boolean _serviceStarted = false;
	protected int _bufferSize = 60;
	protected float _time = 0F;
	protected int _steps = 0;
	/**
	 * The starting value of -1 makes the motion poller's first comparison count as a change.
	 */
	protected int _previousTotalSteps = -1;
	
	public abstract void startService();
	public abstract void stopService();
	public abstract void reset();
	public abstract boolean isSupported();
	
	public void setApplicationContext(Context context) {
		if(_context == null) {
			_context = context;
		}
	}
	
	public void addListener(StepCountListener listener) {
		if(!_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}
	
	public void removeListener(StepCountListener listener) {
		if(_listeners.contains(listener)) {
			_listeners.remove(listener);
		}
	}
	
	public boolean isServiceStarted() {
		return _serviceStarted;
	}
	
	/**
	 * Ignored while the service is started or when the value is 0 or less.
	 */
	public void setBufferSize(int bufferSize) {
		if(!_serviceStarted) {
			if(bufferSize > 0) {
				_bufferSize = bufferSize;
			}
		}
	}
	
	public float getTime() {
		return _time;
	}
	
	public int getSteps() {
		return _steps;
	}

}
