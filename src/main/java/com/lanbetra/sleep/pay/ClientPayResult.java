package com.lanbetra.sleep.pay;

/**
 * What a pay client reports for one order. Response 0 is success; GooglePlayClient also uses 2
 * (error), 3 (canceled by the user), 1008 (failed), 1009 (billing not supported) and 1010 (no
 * order).
 */
public class ClientPayResult {
    private int response = -1;
    private String msg;

    public void setResponse(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
