package com.pelraro.flux.StoreHandler;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;

/**
 * Base of the flux store handlers: applies actions to its store. A handler is mounted on the
 * Dispatcher when it receives its context, and from then on gets every action type for which
 * processAction answers true.
 */
public abstract class StoreHandler {

    protected Context _context;

    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
            Dispatcher.instance().mount(this);
        }
    }

    /**
     * @return true when the action type is handled by this handler
     */
    public abstract boolean processAction(Action action, boolean forceUpdate);

    /**
     * False while the handler still loads its store, e.g. from the DB.
     */
    public abstract boolean isReady();
}
