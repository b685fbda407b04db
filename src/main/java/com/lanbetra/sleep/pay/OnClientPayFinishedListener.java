/*
 * Callback receiving a finished payment's order and its result code.
 */
package com.lanbetra.sleep.pay;

import com.lanbetra.sleep.bean.Order;

public interface OnClientPayFinishedListener {
    void  onClientPayFinished(Order order,ClientPayResult result);
}
