/* Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls, not from the library. */
package com.lidroid.xutils.exception;

/** Thrown by every DbUtils data method when the database or the entity mapping fails. */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
