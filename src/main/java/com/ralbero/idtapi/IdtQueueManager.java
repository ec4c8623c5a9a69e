/*
 * Runs commands for a Bluetooth wristband one at a time from a queue of JSON payload strings, and
 * turns the device manager's callbacks into queue-process events for one IdtQueueManagerListener.
 * insertAction checks a payload and appends it; scan and realtime-step commands run at once
 * instead. A one-second tick started by initWithDevice pops the next payload when no action is
 * current. popQueue decodes "actionid", "timeout", "delay", "process_id" and "param", sets the
 * manager status and schedules the device call after the delay. The completion callbacks
 * registered in initWithDevice forward the result, clear curActionID, set READY and pop again,
 * while the tick times out actions that get no answer.
 */
package com.ralbero.idtapi;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import com.ralbero.idtapi.IdtEventListener.IdtError;
import com.ralbero.idtapi.IdtEventListener.IdtStatus;
import com.ralbero.idtapi.Memory.DayType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach one shared instance through getInstance, then call initWithDevice and
 * addEventListener before inserting actions. m_listener is called with no null check.
 */
public class IdtQueueManager {
	/**
	 * The tick and every delayed device call scheduled by popQueue run on this one thread, so they
	 * never run at the same time as each other.
	 */
	private static final ScheduledExecutorService scheduler =
		     Executors.newScheduledThreadPool(1);	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static IdtQueueManager instance;
	private IdtManager selectedManager;
	/**
	 * Overwritten with the latest context on each getInstance call.
	 */
	public static  Context _context;
	/**
	 * Each element is a whole JSON payload as given to insertAction. initWithDevice replaces the
	 * queue, which drops anything still pending.
	 */
	Queue<String> queue = new ConcurrentLinkedQueue<String>();
	/**
	 * insertAction accepts a payload only while the size is below this. With the default of 100, a
	 * payload arriving when 100 are already waiting gets IDT_ERROR_EXCEED_QUEUE_LIMIT instead of
	 * being queued.
	 */
	int queueLimit = 100;
	/**
	 * The number of one-second ticks the current action may take. popQueue sets it from "timeout",
	 * and the tick counts it down while an action is current. For example, "timeout":30 allows
	 * about 30 s before the tick reports IDT_ERROR_TIMEOUT.
	 */
	int pendingTime = 0;
	/**
	 * The action popQueue started last. Null means the tick is free to pop the next payload.
	 * Completion callbacks, resetCurID and the tick's timeout branch clear it.
	 */
	WristbandFunc curActionID = null;
	/**
	 * POLLING, PAUSING and STOPPING each stop the tick from popping, so queued work waits until
	 * realtime polling has settled into PAUSE or STOP.
	 */
	DaoRealtimeStepStatus realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_STOP;
	/**
	 * onGetRealtimeStep sets this to 1 on each reading, and the tick counts it down. When it
	 * reaches 0, PAUSING becomes PAUSE and STOPPING becomes STOP. After the last reading, one tick
	 * takes it from 1 to 0 and the next tick makes the change.
	 */
	int realtimeStepTimeout = 2;
	/**
	 * Taken from the current payload's "process_id", or "" if that key is missing, and passed back
	 * in every start and finish callback for that action.
	 */
	String curProcessID;
	public static enum DaoRealtimeStepStatus {
		///Status for Realtime step is stoped
		IDT_REALTIME_STEP_STOP,
		///When the realtime step is started, status is IDT_REALTIME_STEP_POLLING
		IDT_REALTIME_STEP_POLLING,
		////When other queue is started, realtime step status is become IDT_REALTIME_STEP_PAUSE
		IDT_REALTIME_STEP_PAUSE,
		////Wait stop realtime step is send to wrist band
		IDT_REALTIME_STEP_PAUSING,
		////Wait stop realtime step result inculde complete 
		IDT_REALTIME_STEP_STOPPING,
	};
	/**
	 * popQueue maps a payload's "actionid" to a constant with values()[actionid], so the declared
	 * order is part of the payload format. For example, 0 is DISCONNECT and 7 is
	 * START_REQUEST_STEP_HISTORY. The valid ordinals run from 0 to 24, and inserting or reordering
	 * constants changes what queued numbers mean.
	 */
	public enum WristbandFunc {
		///Disconnect bluetooth with wristband
		WRISTBANDFUNC_DISCONNECT,
		///Start recond process time to tracking running time each process
		WRISTBANDFUNC_START_TIMEWATCH,
		///Stop record process time 
		WRISTBANDFUNC_STOP_TIMEWATCH,
		///Start find the wristband.Callback onDeviceFound is trigger  each device is found,Realtime step will be stop on this function
		WRISTBANDFUNC_START_SCAN,
		///Stop find wristband.
		WRISTBANDFUNC_STOP_SCAN,
		///Start Realtime step count.Result in onGetRealtimeStep function
		WRISTBANDFUNC_START_REALTIME_STEP_COUNT,
		///Stop Realtime step
		WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT,
		///Request 7 days step data.Resule in onTodayStepReceived and on7daysStepDataReceived 
		WRISTBANDFUNC_START_REQUEST_STEP_HISTORY,
		///Stop request step result in on7daysStepDataStop
	    WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY,
		///Request sleep history.Result in on7daysSleepDataReceived
		WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY,
		///Erase history step and sleep data.Result in onHistoryErased
		WRISTBANDFUNC_ERASE_HISTORY_DATA,
		///Check the Device has sleep mode enable
		WRISTBANDFUNC_GET_SLEEP_MODE,
		///Get wristband UUID
		WRISTBANDFUNC_GET_UUID,
		///Get mac address
		WRISTBANDFUNC_GET_MAC_ADDRESS,
		///Get wristband firmware version
		WRISTBANDFUNC_GET_FIRMWARE_VERSION,
		///Set wristband profile exclude timestamp.Action result in onSetProfile
		WRISTBANDFUNC_SET_PROFILE,
		///Read profile.Action result in onGetProfile
		WRISTBANDFUNC_GET_PROFILE,
		///Get battery level
		WRISTBANDFUNC_GET_BATTERY_LEVEL,
		///Get alarm.Action result in onGetAlarm
		WRISTBANDFUNC_GET_ALARM,
		///Set alarm.Action result in onSetAlarm
		WRISTBANDFUNC_SET_ALARM,
		///Set daily goal.Action result in onSetGoal
		WRISTBANDFUNC_SET_GOAL,
		///Read daily goal.Action result in onGetGoal
		WRISTBANDFUNC_GET_GOAL,
		///Get serial number.Action result in onGetSerialNumber
		WRISTBANDFUNC_GET_SERIAL_NO,
		///Set wristband time 
		WRISTBANDFUNC_SET_TIME,
		///Read wristband time Action result in onGetTime
		WRISTBANDFUNC_GET_TIME,
	};
	Timer actionTimer;
	/**
	 * The handle of the periodic tick, kept so that startTimer and removeWithDevice can cancel it.
	 */
	ScheduledFuture<?> tickFuture;
	/**
	 * Set by initWithDevice and by a START_TIMEWATCH payload. A STOP_TIMEWATCH payload logs the
	 * seconds elapsed since this time.
	 */
	Date startWatchTime;
	JSONObject payloadOBJ;
	/**
	 * Returns true only for DISCONNECT and STOP_SCAN. A null argument throws a
	 * NullPointerException from the switch, unlike isRealtimeTask.
	 */
	public boolean isInterruptTask(WristbandFunc actionid)
	{
		boolean result = false;
		switch(actionid)
		{
		case WRISTBANDFUNC_DISCONNECT:
		case WRISTBANDFUNC_STOP_SCAN:
			result = true;
	        break;
		case WRISTBANDFUNC_START_SCAN:
			result = false;
			break;
		default:
			result =false;
			break;
		}
		return result;
	}   
	/**
	 * Returns true only for START_REALTIME_STEP_COUNT. A null argument returns false.
	 */
	public boolean isRealtimeTask(WristbandFunc actionid)
	{
		boolean result = false;
		if(actionid!=null)
		{
			switch(actionid)
			{
			case WRISTBANDFUNC_START_REALTIME_STEP_COUNT:
				result = true;
		        break;
			}

		}
		return result;
	}    
	/**
	 * Calls the manager directly and bypasses the queue. Does nothing before initWithDevice has
	 * found a manager.
	 */
	public void disconnect()
	{
		if(selectedManager!=null)
		selectedManager.disconnect(); 
	}
	/**
	 * Connects by the device's MAC address, outside the queue. selectedManager must already be set
	 * by initWithDevice.
	 */
	public void connectDevice(BluetoothDevice device) 
	{
    	 selectedManager.connect(device.getAddress());
	}
	public void startTimer()
	{


// The tick reads and writes curActionID, pendingTime and realtime_step_status on the scheduler
// thread. Callbacks and insertAction change the same fields, so they may change between two steps
// of one tick.
Runnable runnable = new Runnable() {
	      public void run() {
	    		// once per second: drives the action queue, realtime step polling and action timeouts
	    		if(realtimeStepTimeout<=0)
	    		{
	    			if(realtime_step_status==DaoRealtimeStepStatus.IDT_REALTIME_STEP_STOPPING)
	    				realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_STOP;
	    			if(realtime_step_status==DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSING)
	    				realtime_step_status=DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSE;
	    		}
	    		else
	    		{
	    			realtimeStepTimeout--;
	    		}
	    		// Without a manager, each tick only does the countdown above and logs.
	    		if(selectedManager==null)
	    		{
	    			Log.e("ble","BLE manager not ready");
	    		}
	    		else if(curActionID == null && realtime_step_status!=DaoRealtimeStepStatus.IDT_REALTIME_STEP_POLLING && realtime_step_status!=DaoRealtimeStepStatus.IDT_REALTIME_STEP_STOPPING && realtime_step_status!=DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSING && !(realtime_step_status==DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSE && queue.size()==0))
	    		{ 			
	    				// Reached when no action is current and realtime polling is either stopped
	    				// or paused with work waiting. With STOP and an empty queue, popQueue
	    				// still runs but only clears the manager's step-history handler.
	    				popQueue();	    				
	    		}
	        	else if(selectedManager.getStatus().equals(IdtStatus.IDT_STATUS_ONHANDSHAKE))
	        	{
	        		// While the manager is handshaking, the tick skips resuming or pausing
	        		// realtime polling and does not count the action's timeout down.
	        		Log.w("ble","still handshaking");
	        	}
	    		else
	    		{
	    			// From here on, either an action is current or realtime polling is active or
	    			// still changing state.
	    			if(queue.size() == 0 && curActionID==null)
	    			{
	    				// The queue has drained and polling was paused for it, so realtime step
	    				// counting restarts on the device.
	    				if(realtime_step_status == DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSE)
	    				{		    					
	    					selectedManager.startRealtimeStepCount();
	    					realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_POLLING;
	    				}
	    			}
	    			else
	    			{
	    				if(realtime_step_status == DaoRealtimeStepStatus.IDT_REALTIME_STEP_POLLING)
	    				{
	    					realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSING;
	        				selectedManager.stopRealtimeStepCount();
	    				}
	    				
	    			}
	    			// Counts the current action's allowance down by one second per tick.
	    			if(pendingTime>0 && curActionID!=null)
	    			{
	    				pendingTime--;
	    			}
	    			else 
	    			{
	    				if(pendingTime==0 && curActionID==null)
	    				{

	    	    			if( (realtime_step_status==DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSE || realtime_step_status==DaoRealtimeStepStatus.IDT_REALTIME_STEP_STOP) && curActionID==null && pendingTime==0 && isRealtimeTask(curActionID))
	    	    			{
	    	    				curActionID = null;
	    			    		resetCurID();
	    			    		popQueue();	    	    						            	    		
	    	    			}	    					
	    				}
	    				else 
	    				{
	    					// The current action used all of its ticks without a completion
	    					// callback.
	    					if(pendingTime==0 && curActionID!=null)
	    	    			{
	    	    				// A step-history request gets specific errors. When
	    	    				// getRequestStepHistoryPacket() returns 1 it is reported as a
	    	    				// timeout, and any other value as corrupted data. Both also send
	    	    				// onFinishQueueProcess, which other actions that time out do not
	    	    				// get.
	    	    				if(selectedManager.getStatus()==IdtStatus.IDT_EVENT_REQUESTING_HISTORY_STEP)
	    	    				{
	    	    					if(selectedManager.getRequestStepHistoryPacket()==1)
	    	    					{
		    	    					m_listener.onError(selectedManager.getStatus(), IdtError.IDT_ERROR_STEP_HISTORY_TIMEOUT);
		    	    					m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
	    	    					}
	    	    					else
	    	    					{
		    	    					m_listener.onError(selectedManager.getStatus(), IdtError.IDT_ERROR_STEP_HISTORY_CORRUPTED);
		    	    					m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
	    	    					}
	    	    					
	    	    				
	    	    				}
	    	    				else
	    	    					m_listener.onError(selectedManager.getStatus(), IdtError.IDT_ERROR_TIMEOUT);
	    	    			}
	    	    			// Reached when the current action's time has run out, and also when no
	    	    			// action is current but pendingTime is still above zero from an
	    	    			// earlier payload. In both cases the next payload starts and "queue
	    	    			// timeout" is logged.
	    	    			curActionID = null;
	    		    		resetCurID();
	    		    		popQueue();
	    		    		Log.e("ble","queue timeout");	    				
		    			}
	    			}   
	    		}	    		
	      }
	    };	    		
	     // The first tick comes after 2 s, then one every 1 s on the shared scheduler. Each call
	     // replaces the previous periodic task.
	     if(tickFuture!=null)
	    	 tickFuture.cancel(false);
	     tickFuture = scheduler.scheduleAtFixedRate(runnable, 2000, 1000, TimeUnit.MILLISECONDS);
	     
	}	
	public void pauseTimer()
	{
		
	}
	public void resumeTimer()
	{
		
	}
	/**
	 * Returns false when there is no manager or a parameter check fails. Returns true when the
	 * payload is queued, when the command runs at once, and also when the queue is full after
	 * reporting the error. The switch uses the actionid argument, while popQueue later runs
	 * whatever ordinal the payload's own "actionid" holds, so the two must match.
	 */
	public boolean insertAction(WristbandFunc actionid,String payload)
	{
		boolean result = false;
		if(selectedManager==null)
		{
			// The status argument is null here because no manager exists to ask for one.
			m_listener.onError(null, IdtError.IDT_ERROR_BLUETOOTH_NOTCONNECTED);			
		}
		else
		{
			// Any queued command interrupts active realtime polling. This happens before the size
			// check, so it also happens when the queue is full.
			if(actionid!=WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT && actionid!=WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT && realtime_step_status==DaoRealtimeStepStatus.IDT_REALTIME_STEP_POLLING)
			{
				selectedManager.stopRealtimeStepCount();	
				realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSING;	
			}
			if(queue.size()<queueLimit)
			{
				JSONObject obj;
				JSONArray arr;
				// Only the cases below do anything before queuing. Commands with no case are
				// queued without any look at their payload.
				switch(actionid)
				{
				case WRISTBANDFUNC_START_SCAN:
					// Scan start and stop run at once and never enter the queue. Their start and
					// finish callbacks carry the curProcessID left by the previous action, because
					// this payload is not parsed.
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_SCAN);
					selectedManager.startScan(0L);
					m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_SCAN);		
					return true;
				case WRISTBANDFUNC_STOP_SCAN:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_STOP_SCAN);
					selectedManager.stopScan();	
					m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_STOP_SCAN);	
					return true;
				// Clearing curActionID lets the tick pop again even if an action was still waiting
				// for its callback.
				case WRISTBANDFUNC_START_REALTIME_STEP_COUNT:
					curActionID = null;
				    if(queue.size()==0)
				    {
				    	realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_POLLING;	
				    }
				    else
				    {
				    	selectedManager.stopRealtimeStepCount();
				    	realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSING;	
				    }
					try {
						obj = new JSONObject(payload);
						try {
							curProcessID = obj.getString("process_id");
						} catch (JSONException e) {
							curProcessID = "";
						}
					} catch (JSONException e1) {
						curProcessID = "";
					}
				    // When work is queued, the listener sees STOP_REALTIME_STEP_COUNT start and
				    // finish events rather than START ones, because polling is deferred until the
				    // queue drains.
				    if(queue.size()==0)
				    {
				    	selectedManager.startRealtimeStepCount();	
						m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
						m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT);	
				    	realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_POLLING;	
				    }
				    else
				    {
				    	selectedManager.stopRealtimeStepCount();
						m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
						m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);	
						realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_PAUSING;	
				    }
					return true;
				// STOPPING settles to STOP once the countdown runs out, and the tick never
				// restarts polling from STOP.
				case WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT:
					curActionID = null;
					selectedManager.stopRealtimeStepCount();	
			    	realtime_step_status = DaoRealtimeStepStatus.IDT_REALTIME_STEP_STOPPING;		    	
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
					m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);							
					return true;					
				// For queued commands with parameters, only the number of elements in "param" is
				// checked here. Element types are read later in popQueue, so a wrong type fails
				// only then.
				case WRISTBANDFUNC_START_REQUEST_STEP_HISTORY:
					try {
						obj = new JSONObject(payload);
						arr = obj.getJSONArray("param");
						// Exactly one element is allowed. popQueue passes it to requestStepHistory
						// as an int.
						if(arr.length()!=1)
						{
							m_listener.onError(IdtStatus.IDT_EVENT_REQUESTING_HISTORY_STEP, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
							return result;
						}							
					} catch (JSONException e) {
						e.printStackTrace();
						return result;
					}		
					break;			
				case WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY:
					try {
						obj = new JSONObject(payload);
						arr = obj.getJSONArray("param");
						// Exactly one element is allowed. popQueue reads it as a boolean for
						// requestSleepHistory.
						if(arr.length()!=1)
						{
							m_listener.onError(IdtStatus.IDT_STATUS_START_SLEEP_MONITOR, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
							return result;
						}							
					} catch (JSONException e) {
						e.printStackTrace();
						return result;
					}		
					break;					
				case WRISTBANDFUNC_SET_PROFILE:
					try {
						obj = new JSONObject(payload);
						arr = obj.getJSONArray("param");
						// Five elements are needed: boolean, int, number, int, boolean, in the
						// order setProfile takes them.
						if(arr.length()!=5)
						{
							m_listener.onError(IdtStatus.IDT_STATUS_SET_PROFILE, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
							selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
							return result;
						}							
					} catch (JSONException e) {
						e.printStackTrace();
						return result;
					}		
					break;				
				case WRISTBANDFUNC_SET_ALARM:
					try {
						obj = new JSONObject(payload);
						arr = obj.getJSONArray("param");
						// Twelve ints are needed, read in popQueue as four groups of three that
						// make four Alarm objects. Unlike the other cases, a JSON failure here is
						// also reported to the listener.
						if(arr.length()!=12)
						{
							m_listener.onError(IdtStatus.IDT_STATUS_SET_ALARM, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
							selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
							return result;
						}							
					} catch (JSONException e) {
						m_listener.onError(IdtStatus.IDT_STATUS_SET_ALARM, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
						selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
						e.printStackTrace();
						return result;
					}		
					break;				
				case WRISTBANDFUNC_SET_GOAL:
					try {
						obj = new JSONObject(payload);
						arr = obj.getJSONArray("param");
						// Four ints are needed: activity time, steps, distance and calories, in
						// that order.
						if(arr.length()!=4)
						{
							m_listener.onError(IdtStatus.IDT_STATUS_SET_GOAL, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
							selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
							return result;
						}							
					} catch (JSONException e) {
						e.printStackTrace();
						return result;
					}		
					break;			
				case WRISTBANDFUNC_SET_TIME:
					try {
						obj = new JSONObject(payload);
						arr = obj.getJSONArray("param");
						// One string is needed. popQueue parses it with the pattern yyyy-MM-dd
						// HH:mm:ss.
						if(arr.length()!=1)
						{
							m_listener.onError(IdtStatus.IDT_STATUS_SET_TIME, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
							selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
							return result;
						}							
					} catch (JSONException e) {
						e.printStackTrace();
						return result;
					}		
					break;				
				}
				// The payload is stored as given. popQueue parses it again when it comes to the
				// front.
				queue.add(payload);

			}
			else
			{
				m_listener.onError(selectedManager.getStatus(), IdtError.IDT_ERROR_EXCEED_QUEUE_LIMIT);
			}
			// Also reached after the queue-full error, so a rejected payload still returns true.
			result = true;
		}
		return result;
	}
	/**
	 * Frees the queue for the next payload. Every completion and error path calls it before
	 * popQueue.
	 */
	private void resetCurID()
	{
		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		curActionID = null;		
	}
	/**
	 * Dequeues at most one payload and starts it. Cases that finish at once, such as the time
	 * watch and the MAC address, and every error path call popQueue again, so one call can run
	 * through several payloads in a row. It always returns false.
	 */
	private boolean popQueue()
	{
		JSONArray arr;
        // removeCallbacksAndMessages(null) removes every pending callback and message on the
        // manager's stepHistoryHandler. It runs on each call, even when the queue is empty.
        selectedManager.stepHistoryHandler.removeCallbacksAndMessages(null);	
    	if(queue.size()!=0)
    	{
    		
    		final String payload = queue.poll();
    		Log.i("ble","payload:"+payload);
    		JSONObject obj;
			try {
				obj = new JSONObject(payload);		
    			
    			try {
    				// The timeout is counted in ticks of about one second. A missing key or 0 both
    				// give 1000.
    				pendingTime = obj.getInt("timeout");
    			} catch (JSONException e1) {
    				pendingTime = 1000;
    			}	
    			if(pendingTime==0)
    				pendingTime = 1000;
    			// A missing "actionid" throws a JSONException, which the outer catch handles by
    			// skipping this payload.
    			curActionID = WristbandFunc.values()[obj.getInt("actionid")];   			
				int execuDelay;
    			try {
    				// "delay" is given in seconds and turned into milliseconds. "delay":3 gives
    				// 3000 ms, and a missing key gives 1000 ms.
    				execuDelay = obj.getInt("delay")*1000;
    			} catch (JSONException e1) {
    				e1.printStackTrace();
    				execuDelay = 1000;
				}   
    			try {
					curProcessID = obj.getString("process_id");
				} catch (JSONException e1) {
					curProcessID = "";
				}  
    			// Ordinals with no case here, such as scan and realtime, leave curActionID set
    			// until the tick's timeout clears it.
    			switch(curActionID)
    			{
    			case WRISTBANDFUNC_DISCONNECT:
	    				pauseTimer();
	                    // The start event is sent after the disconnect call. The matching finish
	                    // and the next pop come from onDisconnect.
	                    scheduler.schedule(new Runnable() {
	                        public void run() {
	                        	selectedManager.disconnect();
	        					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_DISCONNECT);
		            			resumeTimer();
	                        }
	                      }, execuDelay, TimeUnit.MILLISECONDS);   	            
	    			break;
    			case WRISTBANDFUNC_START_TIMEWATCH:
    				// Time-watch markers finish at once and pop the next payload in the same call,
    				// so they take no tick and no device round trip.
    				startWatchTime = new Date();
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
    				popQueue();
    				break;
    			case WRISTBANDFUNC_STOP_TIMEWATCH:
    				Date now = new Date();
    				// Both times are turned into seconds. A start at 1000.0 s and a finish at
    				// 1012.5 s log a runtime of 12.5.
    				double finishMS = now.getTime()/(double)1000;
    				double startMS = startWatchTime.getTime()/(double)1000;
    				double runtime = finishMS-startMS;
    				Log.i("ble", "Total runtime:"+runtime);	    				
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
    				popQueue();
    				break;    				
    			case WRISTBANDFUNC_START_REQUEST_STEP_HISTORY:
    				pauseTimer();	    				
    				// History requests wait at least 2000 ms. "delay":1 gives 1000, which is
    				// raised to 2000.
    				int requestExecuDelay = execuDelay;
    				if(requestExecuDelay<2000)
    					requestExecuDelay = 2000;
    				try {
						obj = new JSONObject(payload);
						final JSONArray arr1 = obj.getJSONArray("param");
						// With any other length, no request is sent and the action stays current
						// until the tick's timeout.
						if(arr1.length()==1)
						{
							m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
							// The tick checks for this status to report step-history timeout or
							// corruption instead of a generic timeout.
							selectedManager.setStatus(IdtStatus.IDT_EVENT_REQUESTING_HISTORY_STEP);
		                    scheduler.schedule(new Runnable() {
		                        public void run() {
		        					try {
		        						// Completion comes through on7daysStepDataCompleted or
		        						// onTodayStepReceived, and each of them pops the next
		        						// payload.
		        						selectedManager.requestStepHistory(arr1.getInt(0));
		        					} catch (JSONException e) {
										e.printStackTrace();   
		    		    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    		    	    		resetCurID();
		    		    	    		popQueue();		        						
									}	
		                        	resumeTimer();		        					
		                        }
		                      }, requestExecuDelay, TimeUnit.MILLISECONDS);   	
						}
					} catch (JSONException e) {
						e.printStackTrace();	
	    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
	    	    		resetCurID();
	    	    		popQueue();							
					}	    				
    				break;	
    			// The finish event and the next pop come from on7daysStepDataStop. This case sets
    			// IDT_EVENT_READY, not IDT_STATUS_READY.
    			case WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY);
    				selectedManager.stopGet7daysStep();
    	    		selectedManager.setStatus(IdtStatus.IDT_EVENT_READY);

    				break;
    			// Unlike the step-history case, a "param" of the wrong length here skips straight
    			// to the next payload.
    			case WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY:
    				int requestSleepExecuDelay = execuDelay;
    				if(requestSleepExecuDelay<2000)
    					requestSleepExecuDelay = 2000;
    				pauseTimer();
    				try {
						obj = new JSONObject(payload);
						final JSONArray arr1 = obj.getJSONArray("param");
						if(arr1.length()==1)
						{
							m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY);
		    	    		selectedManager.setStatus(IdtStatus.IDT_EVENT_REQUESTING_HISTORY_SLEEP);
		                    scheduler.schedule(new Runnable() {
		                        public void run() {
		        					try {
		        						// Completion comes through on7daysSleepDataReceived.
		        						selectedManager.requestSleepHistory(arr1.getBoolean(0));
		        					} catch (JSONException e) {
		        			    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		        			    		resetCurID();
		        			    		popQueue();
		        						e.printStackTrace();
										return;										
									}
		                        	resumeTimer();	
		                        }
		                      }, requestSleepExecuDelay, TimeUnit.MILLISECONDS);   	
						}
						else
						{		    	    		
		    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    		resetCurID();
		    	    		popQueue();	
						}							
					} catch (JSONException e) {
						e.printStackTrace();	
	    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
	    	    		resetCurID();
	    	    		popQueue();							
					}	    				
    				break;		  			
    			// The erase needs no device callback. The scheduled task reports onHistoryErased
    			// and the finish event, then pops the next payload itself.
    			case WRISTBANDFUNC_ERASE_HISTORY_DATA:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_ERASE_HISTORY_DATA);
    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_EMPTY_FLASH_DATA);
                    scheduler.schedule(new Runnable() {
                        public void run() {
    						selectedManager.eraseHistoryData();
    						m_listener.onHistoryErased();
    						m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_ERASE_HISTORY_DATA);
    	    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
    	    	    		resetCurID();
    	    	    		popQueue();	    	    	    					
    	    	    		resumeTimer();	    	    	    				    	    	    	
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);
    				break;
    			// The result and the next pop come from onCheckSleepModeEnablingReceived.
    			case WRISTBANDFUNC_GET_SLEEP_MODE:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_SLEEP_MODE);
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_SLEEP_STATUS);
                    scheduler.schedule(new Runnable() {
                        public void run() {
        		    		selectedManager.checkSleepModeEnabling();	
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);	    				
    				break;
    			// The scheduled task calls getSerialNumber, then reports the finish and pops the
    			// next payload at once, so this action does not wait for a device callback.
    			case WRISTBANDFUNC_GET_UUID:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_UUID);
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_UUID);
                    scheduler.schedule(new Runnable() {
                        public void run() {
                        	selectedManager.getSerialNumber();
        					m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_UUID);
        		    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
        		    		resetCurID();
        		    		popQueue();	    	    					
        		    		resumeTimer();	    	    				        		    		
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);	     				
    				break;
    			// The MAC address is read locally and finishes in the same call, so the next
    			// payload starts right away.
    			case WRISTBANDFUNC_GET_MAC_ADDRESS:			
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_MAC_ADDRESS);
					m_listener.onGetMacAddress(selectedManager.getMacAddress());
					m_listener.onFinishQueueProcess(curProcessID,WristbandFunc.WRISTBANDFUNC_GET_MAC_ADDRESS);
		    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    		resetCurID();
		    		popQueue();	    	    				
    				break;						
    			// The version and the next pop come from onGetFirmwareVersion.
    			case WRISTBANDFUNC_GET_FIRMWARE_VERSION:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_FIRMWARE_VERSION);
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_FIRMWARE_VERSION);
                    scheduler.schedule(new Runnable() {
                        public void run() {
        		    		selectedManager.getVersion();
        		    		
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);	    				
    				break;
    			// If setProfile returns false, or a parameter has the wrong type, the action ends
    			// with a data-format error. On success, onSetProfile ends it.
    			case WRISTBANDFUNC_SET_PROFILE:
    				try {
						obj = new JSONObject(payload);
						final JSONArray arr1 = obj.getJSONArray("param");
						if(arr1.length()==5)
						{
							m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_PROFILE);
			    			selectedManager.setStatus(IdtStatus.IDT_STATUS_SET_PROFILE);
		                    scheduler.schedule(new Runnable() {
		                        public void run() {
		        					try {
										// The third element is narrowed from double to float
										// before it is passed to setProfile.
										if(!selectedManager.setProfile(arr1.getBoolean(0),arr1.getInt(1),(float)arr1.getDouble(2),arr1.getInt(3),arr1.getBoolean(4)))
										{
											m_listener.onError(IdtStatus.IDT_STATUS_SET_PROFILE, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
											m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_PROFILE);
						    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
						    	    		resetCurID();
						    	    		popQueue();	    	   
										}
									} catch (JSONException e) {
										m_listener.onError(IdtStatus.IDT_STATUS_SET_PROFILE, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
										m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_PROFILE);
					    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
					    	    		resetCurID();
					    	    		popQueue();	    	   
										e.printStackTrace();	
										return;
									}
		                        	resumeTimer();
		                        }
		                      }, execuDelay, TimeUnit.MILLISECONDS);	    		
						}
					} catch (JSONException e) {
						m_listener.onError(IdtStatus.IDT_STATUS_SET_PROFILE, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
	    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
	    	    		resetCurID();
	    	    		popQueue();			
	    	    		e.printStackTrace();
					}
    				break;
    			// The result and the next pop come from onGetProfile.
    			case WRISTBANDFUNC_GET_PROFILE:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_PROFILE);
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_PROFILE);
                    scheduler.schedule(new Runnable() {
                        public void run() {
            				selectedManager.getProfile();
            	    		resumeTimer();	    				    	    				        	    				
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);	      				
    				break;
    			// The result and the next pop come from onGetBatteryLevel.
    			case WRISTBANDFUNC_GET_BATTERY_LEVEL:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_BATTERY_LEVEL);
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_BATTERY_LVL);
                    scheduler.schedule(new Runnable() {
                        public void run() {
                        	selectedManager.getBatteryLevel();        						
    	    		    	resumeTimer();	    	    				        	    				
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);	    				
    				break;
    			// Parsing the payload here only checks that it is JSON. A failure is reported with
    			// the status IDT_STATUS_SET_ALARM.
    			case WRISTBANDFUNC_GET_ALARM:	
    				try {
						obj = new JSONObject(payload);
						m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_ALARM);
			    		selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_ALARM);
	                    scheduler.schedule(new Runnable() {
	                        public void run() {
	        					selectedManager.getAlarm();
	        		    		resumeTimer();	    	    				    	    	    				    	    	    	
	                        }
	                      }, execuDelay, TimeUnit.MILLISECONDS);	   
						
					} catch (JSONException e) {
						m_listener.onError(IdtStatus.IDT_STATUS_SET_ALARM, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
	    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
	    	    		curActionID = null;
	    	    		popQueue();			
	    	    		e.printStackTrace();
					}					
    				break;   	
    			// The result and the next pop come from onSetAlarm. If setAlarm returns false, the
    			// action ends at once.
    			case WRISTBANDFUNC_SET_ALARM:
    				try {
						obj = new JSONObject(payload);
						final JSONArray arr1 = obj.getJSONArray("param");
						if(arr1.length()==12)
						{
							m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_ALARM);
			    			selectedManager.setStatus(IdtStatus.IDT_STATUS_SET_ALARM);
		                    scheduler.schedule(new Runnable() {
		                        public void run() {
		        					try {
		        						// Elements 0 to 2 make the sleep alarm, 3 to 5 the nap
		        						// alarm, 6 to 8 the wake-up-from-sleep alarm and 9 to 11
		        						// the wake-up-from-nap alarm.
		        						Alarm sleepAlarm = new Alarm(arr1.getInt(0),arr1.getInt(1),arr1.getInt(2));
		        						Alarm napAlarm = new Alarm(arr1.getInt(3),arr1.getInt(4),arr1.getInt(5));
		        						Alarm wakeupSleepAlarm = new Alarm(arr1.getInt(6),arr1.getInt(7),arr1.getInt(8));
		        						Alarm wakeupNapAlarm = new Alarm(arr1.getInt(9),arr1.getInt(10),arr1.getInt(11));
		        						if(!selectedManager.setAlarm(sleepAlarm,napAlarm,wakeupSleepAlarm,wakeupNapAlarm))
										{
											m_listener.onError(IdtStatus.IDT_STATUS_SET_ALARM, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
						    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
						    	    		resetCurID();
						    	    		popQueue();	    	   
										}
									} catch (JSONException e) {
										e.printStackTrace();	
										m_listener.onError(IdtStatus.IDT_STATUS_SET_ALARM, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
					    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
					    	    		resetCurID();
					    	    		popQueue();
									}
		                        	resumeTimer();
		                        }
		                      }, execuDelay, TimeUnit.MILLISECONDS);	    		
						}
					} catch (JSONException e) {
						e.printStackTrace();
						m_listener.onError(IdtStatus.IDT_STATUS_SET_ALARM, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
	    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
	    	    		curActionID = null;
	    	    		popQueue();		
					}
    				break;     			

    			// The result and the next pop come from onSetGoal. If setGoal returns false, the
    			// action ends at once.
    			case WRISTBANDFUNC_SET_GOAL:
					try {
						obj = new JSONObject(payload);
						final JSONArray arr1 = obj.getJSONArray("param");
						if(arr1.length()==4)
						{
							m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_GOAL);
			    			selectedManager.setStatus(IdtStatus.IDT_STATUS_SET_GOAL);
		                    scheduler.schedule(new Runnable() {
		                        public void run() {
		                        	int ActivityTime=0;
		    						int Steps=0;
		    						int Distance=0;
		    						int Calories=0;
		        					try {
		        						ActivityTime = arr1.getInt(0);
										Steps = arr1.getInt(1);
										Distance = arr1.getInt(2);
										Calories = arr1.getInt(3);
			        					if(!selectedManager.setGoal(ActivityTime,Steps,Distance,Calories))
			        					{
			        						m_listener.onError(IdtStatus.IDT_STATUS_SET_GOAL, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
			        						selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
			        						curActionID = null;
			        						popQueue();
			        					}
									} catch (JSONException e) {
										e.printStackTrace();
										m_listener.onError(IdtStatus.IDT_STATUS_SET_GOAL, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
					    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
					    	    		resetCurID();
					    	    		popQueue();									
									}
		        		    		resumeTimer();		        					
		                        }
		                      }, execuDelay, TimeUnit.MILLISECONDS);		        			
						}
						else
						{
							m_listener.onError(IdtStatus.IDT_STATUS_SET_GOAL, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
							selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    		resetCurID();
		    	    		popQueue();			
						}							
					} catch (JSONException e) {
						e.printStackTrace();
						m_listener.onError(IdtStatus.IDT_STATUS_SET_GOAL, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
	    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
	    	    		resetCurID();
	    	    		popQueue();				
					}	    				
    				break;     				
       			// The result and the next pop come from onGetGoal.
       			case WRISTBANDFUNC_GET_GOAL:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_GOAL);
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_GOAL);
                    scheduler.schedule(new Runnable() {
                        public void run() {
            				selectedManager.getGoal();
            	    		resumeTimer();		             				    	    				        	    				
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);	       				
    				break;
    			// The result and the next pop come from onGetSerialNumber.
    			case WRISTBANDFUNC_GET_SERIAL_NO:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_SERIAL_NO);
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_SERIAL);
                    scheduler.schedule(new Runnable() {
                        public void run() {
            				selectedManager.getSerialNumber();	 
            	    		resumeTimer();	    				        	    				
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);	       				
    				break;    	 
    			case WRISTBANDFUNC_SET_TIME:
					try {
						obj = new JSONObject(payload);
						arr = obj.getJSONArray("param");
						// A "param" of the wrong length, or a date that will not parse, sends
						// nothing. The action then stays current until the tick's timeout.
						if(arr.length()==1)
						{
				            final String datestr = arr.getString(0);
				            // The pattern needs a full date and time. "yyyy-MM-dd" alone throws a
				            // ParseException.
				            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				            final Date date;
				            try {
				                date = format.parse(datestr);
				            } 
				            catch (ParseException e) {
				                e.printStackTrace();       
				                Log.e("ble","set time format error");
				                break;
				            }
				            m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_TIME);
				    		selectedManager.setStatus(IdtStatus.IDT_STATUS_SET_TIME);
		                    scheduler.schedule(new Runnable() {
		                        public void run() {
		        					if(!selectedManager.setDate(date))
		        					{
		        						m_listener.onError(IdtStatus.IDT_STATUS_SET_TIME, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
		        						selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		        						resetCurID();
		        						popQueue();
		        					}
		        		    		resumeTimer();		        		    		
		                        }
		                      }, execuDelay, TimeUnit.MILLISECONDS);		        			
						}
					} catch (JSONException e) {
						e.printStackTrace();
						m_listener.onError(IdtStatus.IDT_STATUS_SET_TIME, IdtError.IDT_ERROR_CHAR_DATA_FORMAT);
	    	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
	    	    		resetCurID();
	    	    		popQueue();					
					}	    				
    				break;       			   	 				
     			// The result and the next pop come from onGetTime.
     			case WRISTBANDFUNC_GET_TIME:
					m_listener.onStartQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_TIME);
    				selectedManager.setStatus(IdtStatus.IDT_STATUS_GET_TIME);
                    scheduler.schedule(new Runnable() {
                        public void run() {
            				selectedManager.getTime();
            	    		resumeTimer();	      	    				    	    				        	    				
                        }
                      }, execuDelay, TimeUnit.MILLISECONDS);	       				
    				break;            				

    			}
			} catch (JSONException e1) {
				e1.printStackTrace();
	    		selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
	    		resetCurID();
	    		popQueue();	
			}    	
    	}
    	return false;
	}
	
	/**
	 * Only one listener is held. Each call to addEventListener replaces the previous one.
	 */
	IdtQueueManagerListener m_listener;
	public void addEventListener(IdtQueueManagerListener listener)
	{
		m_listener = listener;
	}
	public static final String getSDKVersion() {
		return IdtManager.getSDKVersion();

	}
	/**
	 * True on API level 18 or above.
	 */
	public static boolean isOsSupported() {
		if (Build.VERSION.SDK_INT >= 18) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Starts a scan outside the queue. The timeout is passed through as given.
	 */
	public void startScan(int timeout) 
	{
		selectedManager.startScan(timeout);				
	}  
	/**
	 * Resets the queue and the time watch, finds the manager and, only if one is found, starts the
	 * tick and registers the callback bridge. Actions still pending from before are lost.
	 */
	public void initWithDevice(Context context)
	{
		queue = new ConcurrentLinkedQueue<String>();
		payloadOBJ = new JSONObject();
		if(actionTimer!=null)
			actionTimer.cancel();
		actionTimer = new Timer();			
		startWatchTime = new Date();		
		selectedManager = IdtManager.getInstance(context);			
    	if(selectedManager==null)
    	{
    		Log.e("ble","ble fail");
    	}
    	else
    	{
    		// Sets the manager to 24-hour time before any command runs.
    		selectedManager.setHour12(false);
    		startTimer();
		// Most completion callbacks below follow the same order: forward to the listener, send the
		// finish event for the action they answer, set READY, clear curActionID and pop. This
		// order is what moves the queue along between ticks.
		selectedManager.addEventListener(new IdtEventListener()
    		{
    			public void onConnecting() 
    			{
		    		
    				m_listener.onConnecting();
    			}	
		        public void onConnected() {
		    		m_listener.onConnected();
		        }		      		        
		        // isSuccess is not passed on, because the listener's onSetGoal takes no argument.
		        public void onSetGoal(boolean isSuccess){
		    		m_listener.onSetGoal();
    		    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_GOAL);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();
		    	    popQueue();		    	    
		        }    		        
		        // Any disconnect, queued or not, is reported as the finish of DISCONNECT and
		        // starts the next payload.
		        public void onDisconnect() {  
		    		Log.i("ble","on disconnected");
		    	    
		    		m_listener.onDisconnect();		        	

    		    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_DISCONNECT);		        	
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();
		    	    popQueue();		    	    
		        }
		        public void onIdtServiceDiscovered() {
	        		m_listener.onIdtServiceDiscovered();
		        }
		        
		        public void onSyncCharDiscovered() {
		    		m_listener.onSyncCharDiscovered();
		        }
		        public void onSyncCharSubscribed() {
		    		m_listener.onSyncCharSubscribed();
		        }
		        
		        
		        // Each reading resets the countdown to 1, so PAUSING or STOPPING settles about two
		        // ticks after readings stop arriving.
		        public void onGetRealtimeStep(StepHistory history) {
		    		m_listener.onGetRealtimeStep(history);
		    		realtimeStepTimeout = 1;		    		
		        }    		        
		        
		        

		        
		        public void onCommandPointFeatureDiscovered() {
	        		m_listener.onCommandPointFeatureDiscovered();
		        }	
		        
		        
		        public void onCommandPointFeatureSubscribed() {
	        		m_listener.onCommandPointFeatureSubscribed();
		        }		        
		        
		        
		        
		        

		        
		        
		        // Any manager error ends the current action and starts the next payload, in
		        // addition to being forwarded.
		        public void onError(IdtStatus status,IdtError err)
		        {
		    		m_listener.onError(status, err);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	
		    	    popQueue();	
		        }
		        
		        public void onDeviceFound(BluetoothDevice device,int rssi,String localname) {	;		        	
		    		m_listener.onDeviceFound(device, rssi,localname);		        	
		        }
		        public void onDeviceFound(BluetoothDevice device,int rssi) {		        	
		    		m_listener.onDeviceFound(device, rssi);		        	
		        }			        
		        
		        public void onStepHistoryRequested(int dayfallback)
		        {
		    		m_listener.onStepHistoryRequested(dayfallback);		        	
		        }
		        
		        // The finish event is sent before on7daysStepDataCompleted is forwarded.
		        public void on7daysStepDataCompleted() {
		    		
    		    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		        	m_listener.on7daysStepDataCompleted();
		    	    resetCurID();		       	
		    	    popQueue();
		        }  
		        
		        // Each map key is a day and each list index is an hour. Entry k gets a timestamp
		        // of key + " " + two-digit k + ":00:00", so index 5 becomes 05:00:00. If the key
		        // is not yyyy-MM-dd, parsing fails and the timestamp stays unset.
		        public void on7daysStepDataReceived(HashMap<String, ArrayList<StepObject>> obj) {
		            ArrayList<StepHistory> record = new ArrayList<StepHistory>();
		            StepHistory history;
		            for (Map.Entry<String, ArrayList<StepObject>> entry : obj.entrySet())
		            {
		            	ArrayList<StepObject> steps = entry.getValue();
		            	for(int k=0;k<steps.size();k++)
		            	{
		                	String dateStr = entry.getKey()+" "+String.format("%02d", k)+":00:00";
		            		history = new StepHistory();
		                	history.step = steps.get(k).steps;
		                	// The profile's sex is passed as 0 when isMale is true and 1
		                	// otherwise.
		                	int bmr = (int)Utilities.getBMR(selectedManager.profile.age, selectedManager.profile.isMale?0:1, selectedManager.profile.weight, selectedManager.profile.height);
		                	// One hour's share of the BMR is added to each hourly entry. With a
		                	// BMR of 1680 and 30 active calories, the entry holds 30 + 70 = 100.
		                	history.calories = (long)(steps.get(k).calories+(long)((bmr/24.0)*1));
		                	history.runtime = steps.get(k).execisetime;
		                	history.distance = steps.get(k).distance;
		        			try {
		        				history.timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
		        			} catch (ParseException e) {
		        				e.printStackTrace();
		        			}   
		                	record.add(history);
		                	
		            	}
		            	
		            }
		        	m_listener.on7daysStepDataReceived(record);		        	
		        }
				// This callback also ends the step-history action, just as
				// on7daysStepDataCompleted does.
				@Override
				public void onTodayStepReceived(ArrayList<StepHistory> records) {
					m_listener.onTodayStepReceived(records);
					
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	            
		    	    popQueue();
				}				        
				public void on7daysStepDataStop() {		        	
					m_listener.on7daysStepDataStop();
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();		    	    		        	
		    	    popQueue();
		        }
				@Override
				public void onHandShaked() {
					m_listener.onHandShaked();					
				}

				@Override
				public void onSetTime(boolean isSuccess) {
					m_listener.onSetTime(isSuccess);
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_TIME);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();		    	    
				}
				@Override
				public void onStepHistoryStart(int fallbackday) {
					m_listener.onStepHistoryStart(fallbackday);		    	    
				}
				@Override
				public void onStepHistoryProgress(int fallbackday, DayType daytype,
						int percentage) {
					m_listener.onStepHistoryProgress(fallbackday, daytype, percentage);					

				}
				@Override
				public void on7daysSleepDataReceived(ArrayList<SleepHistory> sleepRecord) {
					m_listener.on7daysSleepDataReceived(sleepRecord);
					
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	            
		    	    popQueue();
				}
				@Override
				public void onSleepHistoryProgress(int percentage) {
					m_listener.onSleepHistoryProgress(percentage);		    	    
				}
				@Override
				public void onSleepHistoryStart() {
					m_listener.onSleepHistoryStart();		    	    
				}
				@Override
				public void onGetTime(Time time) {
					m_listener.onGetTime(time);	    			        	
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_TIME);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();
				}
				@Override
				public void onGetProfile(boolean isMale, Time birthday,
						double weight, int height, int BMRType, int unit,
						int clock, int hand, int display, boolean includeBMR) {
					// The first argument passed on is the negation of isMale.
					m_listener.onGetProfile(!isMale, birthday, weight, height, BMRType, unit, clock, hand, display, includeBMR);
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_PROFILE);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	            
		    	    popQueue();				
				}
				@Override
				public void onSetProfile(boolean isSuccess) {
					m_listener.onSetProfile();
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_PROFILE);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();				
				}
				// Each call ends SET_ALARM and pops, whichever alarm isWakeupAlarm refers to.
				@Override
				public void onSetAlarm(boolean isWakeupAlarm, boolean isSuccess) {
					m_listener.onSetAlarm(isWakeupAlarm, isSuccess);
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_SET_ALARM);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();					
				}
				@Override
				public void onGetGoal(int activityMinute, int step, double distance,
						int calorie) {
					m_listener.onGetGoal(activityMinute, step, distance, calorie);
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_GOAL);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();					
				}
				@Override
				public void onGetBatteryLevel(int value) {
					m_listener.onGetBatteryLevel(value);				   				
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_BATTERY_LEVEL);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();					
				}
				@Override
				public void onGetFirmwareVersion(String version) {
					m_listener.onGetFirmwareVersion(version);				   				
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_FIRMWARE_VERSION);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();					
				}
				@Override
				public void onGetSerialNumber(String serialNumber) {
					m_listener.onGetSerialNumber(serialNumber);				   				
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_SERIAL_NO);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();					
				}
				@Override
				public void onCheckSleepModeEnablingReceived(boolean enabled) {
					m_listener.onCheckSleepModeEnablingReceived(enabled);				   				
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_SLEEP_MODE);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();					
				}
				// Ends the GET_UUID action, which popQueue has already finished itself after
				// calling getSerialNumber.
				@Override
				public void onGetFactoryUUID(int deviceId) {
					m_listener.onGetFactoryUUID(deviceId);				   				
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_UUID);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();					
				}
				@Override
				public void onGetAlarm(List<Alarm> alarmList) {
					m_listener.onGetAlarm(alarmList);				   				
	    	    	m_listener.onFinishQueueProcess( curProcessID,WristbandFunc.WRISTBANDFUNC_GET_ALARM);
		    	    selectedManager.setStatus(IdtStatus.IDT_STATUS_READY);
		    	    resetCurID();	    	    
		    	    popQueue();					
				}
    		});	    		
    	}
	}
	public void initFirmareUpdateWithFile(String filename) {
		
	}
	/**
	 * Stops the tick and closes the manager. The queue and current-action fields stay as they
	 * were, and selectedManager must be set.
	 */
	public void removeWithDevice() 
	{
		if(tickFuture!=null)
			tickFuture.cancel(false);
		if(actionTimer!=null)
			actionTimer.cancel();
		selectedManager.close();
	}	
    /**
     * Requires initWithDevice to have found a manager.
     */
    public IdtStatus getStatus()
    {
    	return selectedManager.getStatus();
    }   
    /**
     * Only insertAction reads this limit. Lowering it below the current size blocks inserts until
     * the queue drains: with a limit of 5 and 8 queued, inserts fail until 4 remain.
     */
    public void setQueueLimit(int limit)
    {
    	queueLimit = limit;
    }    
	public void stopScan() {
		selectedManager.stopScan();		
	}
	/**
	 * Each call stores the given context in _context, even when the instance already exists.
	 */
	public static IdtQueueManager getInstance(Context context) {
		_context = context;
		if (instance == null) {
			instance = new IdtQueueManager();
		}
		return instance;
	}
}
