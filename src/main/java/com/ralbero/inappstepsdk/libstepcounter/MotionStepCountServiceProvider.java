/*
 * Drives the CPStepCounter library and turns its running count into listener callbacks by polling.
 * setApplicationContext must run before startService, because it creates stepCounter. Starting the
 * counter also posts onServiceStarted to each listener and begins a poll on a Handler. Each poll
 * compares the count with _previousTotalSteps, posts onStepChanged on a change, and then runs
 * again one second later. stopService stops the counter, removes any queued poll and posts
 * onServiceStopped.
 */
package com.ralbero.inappstepsdk.libstepcounter;

import android.content.Context;
import android.os.Handler;

import com.zenmeria.stepcounter.CPStepCounter;

public class MotionStepCountServiceProvider extends StepCountServiceProvider {
	private static MotionStepCountServiceProvider instance = null;
	private CPStepCounter stepCounter = null;
	private Handler pollHandler = null;
	
	public static MotionStepCountServiceProvider instance() {
		if(instance == null) {
			instance = new MotionStepCountServiceProvider();
		}
		
		return instance;
	}
	
	private MotionStepCountServiceProvider() {
	}
	
	@Override
	public void setApplicationContext(Context context) {
		super.setApplicationContext(context);
		// The base class keeps only the first context, but the counter is fetched again with the
		// context passed on each call.
		stepCounter = CPStepCounter.getInstance(context);
	}
	
	@Override
	public void startService() {
		// This guard stops a second start from posting a second poller loop and repeating the
		// start callbacks.
		if(!_serviceStarted) {
			_serviceStarted = true;
			
			stepCounter.start();
			
			for(int i = 0; i < _listeners.size(); i++) {
				if(_listeners.get(i) != null) {
					final StepCountListener listener = _listeners.get(i);
					// new Handler() binds to the calling thread's Looper, so this must be called
					// on a Looper thread. Listeners are called later from its queue, not inline.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							listener.onServiceStarted();
						}
					});
				}
			}
			
			pollHandler = new Handler();
			// The first poll runs as soon as the queue reaches it; after that, each poll schedules
			// the next one.
			pollHandler.post(stepPoller);
		}
	}
	
	@Override
	public void stopService() {
		if(_serviceStarted) {
			_serviceStarted = false;
			
			stepCounter.stop();
			// pollHandler is set here, because _serviceStarted only becomes true in startService,
			// which creates it.
			pollHandler.removeCallbacks(stepPoller);
			
			for(int i = 0; i < _listeners.size(); i++) {
				if(_listeners.get(i) != null) {
					final StepCountListener listener = _listeners.get(i);
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							listener.onServiceStopped();
						}
					});
				}
			}
		}
	}
	
	@Override
	public int getSteps() {
		return stepCounter.getStepCount();
	}
	
	@Override
	public void reset() {
		stepCounter.reset();
	}
	
	@Override
	public boolean isSupported() {
		// Always true, so this provider can serve as the fallback when the native sensors are
		// absent.
		return true;
	}
	
	// Polls the step count once per second while the service is running
	Runnable stepPoller = new Runnable() {
		@Override
		public void run() {
			int totalStepCount = getSteps();
			
			// _previousTotalSteps starts at -1 in the base class, so the first poll counts as a
			// change even when the count is 0.
			if(_previousTotalSteps != totalStepCount) {
				for(int i = 0; i < _listeners.size(); i++) {
					if(_listeners.get(i) != null) {
						final StepCountListener listener = _listeners.get(i);
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								// getSteps is read again when the callback runs, so the value
								// passed can be newer than totalStepCount.
								listener.onStepChanged(getSteps());
							}
						});
					}
				}
			}
			
			// The stored value is updated on every poll, whether or not listeners were notified.
			_previousTotalSteps = totalStepCount;
			
			// Rescheduling stops once the service is stopped; stopService also removes a run
			// already queued.
			if(_serviceStarted) {
				pollHandler.postDelayed(stepPoller, 1000);
			}
		}
	};

}
