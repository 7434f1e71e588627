package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * Subscriber of an upload. onLoading reports the bytes sent of this request and its size; all
 * callbacks arrive on the main thread.
 */
public abstract class UploadSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public abstract void onLoading(long current, long total);

    public abstract void onFailure(Throwable e);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
