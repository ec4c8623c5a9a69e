package com.pelraro.flux.Store;

/**
 * Typed keys of an Action's JSON payload. The app's own keys are declared in its Payload class;
 * the two here are the ones the flux core itself reads.
 */
public class ActionPayload {

    /**
     * A payload key with the type of its value.
     */
    public static class Data<T> {
        public final String key;

        public Data(String key) {
            this.key = key;
        }
    }

    /**
     * Read by the Dispatcher and handed to processAction as its boolean argument.
     */
    public static final Data<Boolean> ForceUpdate = new Data<>("Force Update");

    /**
     * Present and true on RESET_STORE actions that really clear the store.
     */
    public static final Data<Boolean> ResetStore = new Data<>("Reset Store");
}
