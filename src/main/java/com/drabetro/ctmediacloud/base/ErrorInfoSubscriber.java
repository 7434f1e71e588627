/*
 * Works like CmsSubscriber, but onError hands the Throwable unchanged to onFailure, so a caller
 * can test for CmsException and read its info.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Subscriber that gets the failure itself: a CmsException when the server refused the request.
 */
public abstract class ErrorInfoSubscriber<T> extends Subscriber<T> {

    /**
     * The context is ignored, so null is accepted.
     */
    public ErrorInfoSubscriber(Context context) {
    }

    public abstract void onSuccess(T t);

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
