package com.lanbetra.sleep.event;

/**
 * Posted by InitService when init ends. Result 0 means done, 1 failed, 2 the database check
 * failed.
 */
public class InitResultEvent extends BaseEvent {
    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
