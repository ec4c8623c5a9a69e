/*
 * Wraps one Google Analytics tracker behind a lazily created shared instance. Calls must come in
 * order: setApplicationContext obtains the GoogleAnalytics object, init creates the tracker from
 * it, and only then can the logging methods run, since each one uses _tracker. A screen name set
 * on the tracker stays on it, so it also applies to later hits until another call changes it.
 */
package com.pelraro.analytics.googleanalytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsHandler {
	private static GoogleAnalyticsHandler _instance = null;
	private Context _context = null;
	private Tracker _tracker;
	private GoogleAnalytics _analytics;
	
	public static GoogleAnalyticsHandler instance() {
		// The instance is created on the first call and returned unchanged after that.
		if(_instance == null) {
			_instance = new GoogleAnalyticsHandler();
		}
		
		return _instance;
	}
	
	private GoogleAnalyticsHandler() {
	}
	
	public void setApplicationContext(Context context) {
		// Only the first context is kept; later calls do nothing, so the analytics object stays
		// bound to that first context.
		if(_context == null) {
			_context = context;
			
			_analytics = GoogleAnalytics.getInstance(context);
		}
	}
	
	/**
	 * Needs setApplicationContext first, because _analytics is null until then. Calling init again
	 * replaces the tracker.
	 */
	public void init(String analyticsId) {
		_tracker = _analytics.newTracker(analyticsId);
		_tracker.enableExceptionReporting(true);
		_tracker.enableAdvertisingIdCollection(true);
		_tracker.enableAutoActivityTracking(true);
	}
	
	public void visitScreen(String screenId) {
		// The screen name stays set on the tracker, so later events without a screen of their own
		// also report this one.
		_tracker.setScreenName(screenId);
		_tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	public void logEvent(String screen, String category, String action, String label) {
		logEvent(screen, category, action, label, null);
	}
	
	/**
	 * Null fields are left off the hit. The varargs are key/value pairs: ("a","1","b") sets a=1,
	 * logs a warning and drops "b".
	 */
	public void logEvent(String screen, String category, String action, String label, Long value, String... parameter) {
		if(screen != null) {
			_tracker.setScreenName(screen);
		}
		
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
		
		if(category != null) {
			eventBuilder.setCategory(category);
		}

		if(action != null) {
			eventBuilder.setAction(action);
		}

		if(label != null) {
			eventBuilder.setLabel(label);
		}
		
		if(value != null) {
			eventBuilder.setValue(value);
		}
		
		if(parameter.length % 2 != 0) {
			Log.w(getClass().getName(), "parameter cannot be odd, last one will be discarded");
		}

		// The i + 1 bound stops at the last full pair; with length 3, only i = 0 runs. An
		// exception from one pair is swallowed, and the loop goes on to the next pair.
		for(int i = 0; i + 1 < parameter.length; i = i + 2) {
			try {
				eventBuilder.set(parameter[i], parameter[i + 1]);
			} catch(Exception e) {
			}
		}

		_tracker.send(eventBuilder.build());
	}
	
	public void logError(String screen, Exception error) {
		HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder();
		// The description is built from the current thread's name and the exception.
		StandardExceptionParser exceptionParser = new StandardExceptionParser(_context, null);
		exceptionBuilder.setDescription(exceptionParser.getDescription(Thread.currentThread().getName(), error));

		// Unlike logEvent, the screen is set without a null check.
		_tracker.setScreenName(screen);
		_tracker.send(exceptionBuilder.build());
	}
	
	public void logTiming(String category, Long timeInMillisec, String eventName, String eventLabel) {
		HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder();
		// timeInMillisec must not be null, because setValue takes a primitive long and unboxing a
		// null throws.
		timingBuilder
			.setCategory(category)
			.setValue(timeInMillisec)
			.setVariable(eventName)
			.setLabel(eventLabel);

		_tracker.send(timingBuilder.build());
	}
}
