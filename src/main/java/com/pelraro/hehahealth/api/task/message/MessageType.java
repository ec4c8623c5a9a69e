package com.pelraro.hehahealth.api.task.message;

/**
 * The message_type of a notification message query.
 */
public enum MessageType {
    FRIEND_INVITE_MESSAGE(1);

    private final int value;

    private MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
