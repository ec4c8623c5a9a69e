package com.pelraro.hehahealth.api.task.message.json;

/**
 * Request parameter object for get list of message
 */
public class MessageSortParams {
    private int updated_at;
    private int created_at;

    public MessageSortParams(int updated_at, int created_at) {
        this.updated_at = updated_at;
        this.created_at = created_at;
    }
}
