package com.lanbetra.sleep.event;

/**
 * Posted by PayCenter when a payment ends: ok, error or canceled, with an optional message for
 * the user. Only setOk makes it a success.
 */
public class PayResultEvent extends BaseEvent {
    private boolean success;
    private String msg;

    public void setOk() {
        success = true;
    }

    public void setError() {
        success = false;
    }

    public void setCanceled() {
        success = false;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
