/*
 * Holds one queued database request: its action, the input object, a slot for a database object, a
 * creation time and the listeners to notify. Each item takes a process id from a static counter
 * when it is built. DBManager reads the action and listeners when it runs the item.
 */
package com.pelraro.db;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class DBActionQueueItem {

    /**
     * Shared by all items and pre-incremented in the constructor, so the first item gets id 2 and
     * the next gets 3.
     */
    private static long NEXT_PROCESS_ID = 1L;

    private long _processId = 0L;
    /**
     * Set to the moment the item is constructed.
     */
    private GregorianCalendar _creationTime = new GregorianCalendar();
    private DBManager.Action _action = null;
    private Object _dbObject = null;
    private Object _processObject = null;
    /**
     * addListener keeps duplicates out, and contains uses equals, so two listeners that compare
     * equal are stored only once.
     */
    private ArrayList<DBProcessListener> _listeners = new ArrayList<DBProcessListener>();

    public long getProcessId() {
        return _processId;
    }

    public GregorianCalendar getCreationTime() {
        return _creationTime;
    }

    public DBActionQueueItem(@NonNull DBManager.Action action, @NonNull Object processObject) {
        _processId = ++NEXT_PROCESS_ID;
        this._action = action;
        this._processObject = processObject;
    }

    public DBManager.Action getAction() {
        return _action;
    }

    public void setAction(DBManager.Action _action) {
        this._action = _action;
    }

    public Object getDbObject() {
        return _dbObject;
    }

    public void setDbObject(Object dbObject) {
        this._dbObject = dbObject;
    }

    public Object getProcessObject() {
        return _processObject;
    }

    public void setProcessObject(Object _processsObject) {
        this._processObject = _processsObject;
    }

    public ArrayList<DBProcessListener> getListeners() {
        return _listeners;
    }

    public void addListener(DBProcessListener listener) {
        if (!_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    /**
     * Replaces every existing listener, so the list ends with exactly this one entry.
     */
    public void setListener(DBProcessListener listener) {
        _listeners.clear();
        addListener(listener);
    }

    @Override
    public String toString() {
        String returnString = "DBActionQueueItem{" +
                "_processId=" + _processId +
                ", _action=" + _action +
                ", _dbObject=" + _dbObject +
                ", _processObject=";

        // An ArrayList input is printed element by element, each in braces, so elements a and b
        // give [{a}{b}]; any other object uses its own toString.
        if (_processObject instanceof ArrayList) {
            returnString += "[";
            for (Object object : (ArrayList<Object>) _processObject) {
                returnString += "{" + object.toString() + "}";
            }
            returnString += "]";
        } else {
            returnString += _processObject;
        }

        returnString += "}";
        return returnString;
    }
}
