package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Subscriber for requests that run behind the screen; it shows nothing itself. Callbacks arrive on the main
 * thread: onSuccess with the parsed entity (null when the answer could not be parsed), or
 * onFailure with a readable message.
 */
public abstract class CmsBackgroundSubscriber<T> extends Subscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String errMsg);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
