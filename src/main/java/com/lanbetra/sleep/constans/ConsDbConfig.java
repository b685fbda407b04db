package com.lanbetra.sleep.constans;

public class ConsDbConfig {
    /** Lets TusDb's ORM run its writes in transactions. */
    public static final boolean DB_TRNSACTION = true;
    /** Logs the ORM's SQL when true. */
    public static final boolean DB_DEBUG = false;
}
