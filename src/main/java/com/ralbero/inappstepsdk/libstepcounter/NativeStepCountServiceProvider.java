/*
 * Counts steps from Android's hardware step sensors, with this object as the sensor listener.
 * startService registers it for the chosen sensor type, clears the counters and the timing ring
 * buffer, and posts onServiceStarted. Each sensor event then stores a timing value in the buffer,
 * adds it to _time, updates _steps by the sensor's type and posts onStepChanged. lock is shared by
 * the sensor callback and reset, so the two do not interleave. isSupported needs API 19 or later
 * and either step sensor.
 */
package com.ralbero.inappstepsdk.libstepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

public class NativeStepCountServiceProvider extends StepCountServiceProvider implements
		SensorEventListener {
	private static NativeStepCountServiceProvider instance = null;
	private int sensorType = Sensor.TYPE_STEP_COUNTER;
	
	/**
	 * Holds the result of the latency-taking registerListener call made in startService.
	 */
	private boolean batchMode = false;
	
	private Object lock = new Object();
	private float[] timeBuffer;
	private int bufferIndex = 0;
	
	public static NativeStepCountServiceProvider instance() {
		if(instance == null) {
			instance = new NativeStepCountServiceProvider();
		}
		
		return instance;
	}
	
	private NativeStepCountServiceProvider() {
	}
	
	@Override
	public void startService() {
		startService(Sensor.TYPE_STEP_COUNTER);
	}
	
	/**
	 * Does nothing when the device is unsupported or the service is already running.
	 */
	public void startService(final int _sensorType) {
		if(isSupported()) {
			if(!_serviceStarted) {
				_serviceStarted = true;
				sensorType = _sensorType;
				SensorManager sensorManager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);
				Sensor countSensor = sensorManager.getDefaultSensor(sensorType);

				// The last argument is a maximum report latency of 0, so events are asked for
				// without batching delay.
				batchMode = sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL, 0);
				
				// The buffer takes _bufferSize now; setBufferSize is ignored while the service is
				// started, so the size stays fixed for this run.
				timeBuffer = new float[_bufferSize];
				bufferIndex = 0;
				_steps = 0;
				// A baseline of 0 makes the first step-counter event take its own value as the new
				// baseline.
				_previousTotalSteps = 0;
				
				for(int i = 0; i < _listeners.size(); i++) {
					if(_listeners.get(i) != null) {
						final StepCountListener listener = _listeners.get(i);
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								listener.onServiceStarted();
							}
						});
					}
				}
			}
		}
	}
	
	@Override
	public void stopService() {
		if(isSupported()) {
			if(_serviceStarted) {
				_serviceStarted = false;

				SensorManager sensorManager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);
				sensorManager.unregisterListener(this);
				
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
	}
	
	@Override
	public void reset() {
		if(isSupported()) {
			synchronized(lock) {
				timeBuffer = new float[_bufferSize];
				bufferIndex = 0;
				// The _time sum is cleared here along with the buffer it adds up.
				_time = 0F;
				_steps = 0;
				_previousTotalSteps = 0;
			}
		}
	}
	
	@Override
	public boolean isSupported() {
		// KITKAT is API 19, the level that added both step sensor types.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SensorManager sensorManager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);

			// True if either sensor type is present, even when the other one is absent.
			if(sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER).size() > 0 ||
					sensorManager.getSensorList(Sensor.TYPE_STEP_DETECTOR).size() > 0 ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public boolean isBatchMode() {
		return batchMode;
	}

	public int getSensorType() {
		return sensorType;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized(lock) {
			// event.timestamp: The time in nanosecond at which the event happened.
			timeBuffer[bufferIndex] = (float) (SystemClock.elapsedRealtime() - (event.timestamp / 1000000));
			_time += timeBuffer[bufferIndex];
			// The index wraps, so with size 60 it goes from 59 back to 0. _time never subtracts
			// overwritten entries, so it is a total since the last start or reset.
			bufferIndex = (bufferIndex + 1) % _bufferSize;
			
			switch(event.sensor.getType()) {
			case Sensor.TYPE_STEP_DETECTOR:
				if(event.values.length > 0) {
					// Each detector event adds the length of its values array to the count.
					_steps += event.values.length;
				}
				break;
			case Sensor.TYPE_STEP_COUNTER:
				// The counter sensor reports a total since boot, so the first value becomes the
				// baseline. For example, 5000 gives 0 steps, and a later 5012 gives _steps = 12.
				if(_previousTotalSteps <= 0)
					_previousTotalSteps = (int) event.values[0];
				
				// Only a rise above the baseline updates _steps; equal or lower readings leave it
				// unchanged.
				if((event.values[0] - _previousTotalSteps) > 0.0F)
					_steps = (int) (event.values[0] - _previousTotalSteps);
				break;
			}
			
			for(int i = 0; i < _listeners.size(); i++) {
				if(_listeners.get(i) != null) {
					final StepCountListener listener = _listeners.get(i);
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							// _steps is read when the posted callback runs, so a later event may
							// already have changed it.
							listener.onStepChanged(_steps);
						}
					});
				}
			}
		}
	}

}
