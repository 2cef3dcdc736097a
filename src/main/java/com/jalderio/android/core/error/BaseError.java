/*
 * Carries an integer error id, an optional message and an optional typed payload, and renders all
 * three as one parenthesised debug string; a payload that is itself a BaseError is rendered
 * recursively, so chained errors print nested.
 */
package com.jalderio.android.core.error;

import android.support.annotation.Nullable;

public class BaseError<T> {

    public int      mId;
    public String   mMessage;
    public T        mErrorObj; // extra info


    public BaseError(int id) {
        this(id, null, null);
    }

    public BaseError(int id, @Nullable String msg) {
        this(id, msg, null);
    }

    public BaseError(int id, @Nullable String msg, @Nullable T errorObj) {
        mErrorObj = errorObj;
        mId = id;
        mMessage = msg;
    }


    public String toErrorString() {
        final StringBuilder buf = new StringBuilder();
        // getSimpleName reports the runtime subclass, and a null message prints as "null"; e.g. id
        // 4, message "x", no payload gives " (BaseError, errorId: 4, message: x) ".
        buf.append(" (").append(this.getClass().getSimpleName())
                .append(", errorId: ").append(mId)
                .append(", message: ").append(mMessage);

        if (mErrorObj != null) {
            buf.append(", errorObj: ");
            // Recursing shows the wrapped error's own id and message instead of its default
            // toString.
            if (mErrorObj instanceof BaseError) {
                buf.append(((BaseError) mErrorObj).toErrorString());
            } else {
                buf.append(mErrorObj.toString());
            }
        }
        buf.append(") ");
        return buf.toString();
    }
}
