/*
 * Base class for typed result callbacks: subclasses implement callback, and the object also
 * carries a status that starts at STATUS_UNSTART and an error message that starts null, both set
 * from outside.
 */
package com.ralbero.inappstepsdk;

public abstract class InAppStepCallBack<T> {

    public abstract void callback(int originId, T info);


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    private int status = STATUS_UNSTART;
    private String errorMsg = null;

    /**
     * 未開始
     */
    public static final int STATUS_UNSTART = 1;

    public static final int STATUS_PEDING = 2;
    /**
     * 處理完畢
     */
    public static final int STATUS_FINISH = 3;
}
