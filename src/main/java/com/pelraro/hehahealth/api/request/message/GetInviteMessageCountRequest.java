/*
 * Asks for the count of invitation messages of one MessageType. The count is filtered by status
 * and read status, which the constructor sets to 0, and can be bounded by message_after and
 * message_before. Every field has a setter, and no toString is defined here.
 */
package com.pelraro.hehahealth.api.request.message;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.task.message.MessageType;

public class GetInviteMessageCountRequest  extends BaseHehaRequest {
    private int status;
    private int read_status;
    private MessageType messageType;

    /**
     * Writes 0 to status and read_status explicitly, which matches the int default, and keeps the
     * given messageType.
     */
    public GetInviteMessageCountRequest(MessageType messageType){
        status = 0;
        read_status = 0;
        this.messageType = messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public int getStatus() {
        return status;
    }

    public int getRead_status() {
        return read_status;
    }

    /**
     * These bounds are declared after the methods but are ordinary instance fields; both stay null
     * until their setters are called.
     */
    private String message_after;
    private String message_before;

    public String getMessage_after() {
        return message_after;
    }

    public void setMessage_after(String message_after) {
        this.message_after = message_after;
    }

    public String getMessage_before() {
        return message_before;
    }

    public void setMessage_before(String message_before) {
        this.message_before = message_before;
    }
}
