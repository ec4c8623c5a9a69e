/*
 * Collects the filter values for a message query: the constructor fixes message_type and status,
 * and setters fill in or override the rest. Anything never set keeps its default, 0 for the int
 * fields and null for the two message_after and message_before strings.
 */
package com.pelraro.hehahealth.api.task.message.json;

public class MessageWhereParams {
    private int is_send_message;
    private int message_type;
    private int status;
    private int read_status;
    private String message_after;
    private String message_before;

    public MessageWhereParams(int message_type, int status) {
        this.message_type = message_type;
        this.status = status;
    }

    public void setIs_send_message(int is_send_message) {
        this.is_send_message = is_send_message;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public void setMessage_after(String message_after) {
        this.message_after = message_after;
    }

    public void setMessage_before(String message_before) {
        this.message_before = message_before;
    }
}
