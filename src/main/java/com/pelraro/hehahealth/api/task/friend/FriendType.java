package com.pelraro.hehahealth.api.task.friend;

/**
 * Holds the friend values exchanged with the friend API.
 */
public class FriendType {

    /**
     * The answer to a friend invite, sent as feedback_result: 1 accepts, any other value denies.
     */
    public enum RequestStatus {
        ACCEPTED(1),
        REJECTED(2);

        private final int value;

        private RequestStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
