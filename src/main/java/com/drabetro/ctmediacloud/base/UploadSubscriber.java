/*
 * ErrorInfoSubscriber with one extra progress callback; it takes no context and passes null
 * upward.
 */
package com.drabetro.ctmediacloud.base;

/**
 * Subscriber of an upload. onLoading reports the bytes sent of this request and its size; all
 * callbacks arrive on the main thread.
 */
public abstract class UploadSubscriber<T> extends ErrorInfoSubscriber<T> {

    public UploadSubscriber() {
        super(null);
    }

    public abstract void onLoading(long current, long total);
}
