package com.pelraro.hehahealth.flux.classes;

/**
 * One step of a wristband SDK queue: which command (the SDK's function name) of which request
 * started or finished.
 */
public class WristbandQueueProcessStatus {

    public enum State {
        STARTED,
        FINISHED
    }

    private String processId;
    private String process;
    private State state;

    public WristbandQueueProcessStatus(String processId, String process, State state) {
        this.processId = processId;
        this.process = process;
        this.state = state;
    }

    public String getProcess() {
        return process;
    }

    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "[WristbandQueueProcessStatus] " + processId + " " + process + " " + state;
    }
}
