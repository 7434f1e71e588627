/*
 * Adapts the rx Subscriber to two callbacks: onNext goes to onSuccess, onError goes to onFailure
 * as text, and onCompleted is ignored.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Subscriber for requests whose results a screen shows. Callbacks arrive on the main
 * thread: onSuccess with the parsed entity (null when the answer could not be parsed), or
 * onFailure with a readable message.
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {

    /**
     * The context is not kept, so null is accepted.
     */
    public CmsSubscriber(Context context) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String errMsg);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Falls back to toString when the message is null, so onFailure never gets null; a bare
        // NullPointerException gives its class name.
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
