/*
 * Names the msg table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表msg
 */
public class MsgTable {
    public static final String TABLE_NAME = "msg";


    /**
     * Declares no reserved names of its own, so all r_ columns and _id come from BaseColumns.
     */
    public interface MsgColumns extends BaseColumns {
        String MSG_CONTENT = "msg_content";
        String MSG_ARRIVED_TIME = "msg_arrived_time";
        String MSG_TYPE = "msg_type";
        String MSG_STATE = "msg_state";
    }
}
