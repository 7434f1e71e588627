/*
 * Adds nothing to CmsSubscriber; the context given here is passed up, and CmsSubscriber does not
 * keep it.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Subscriber for requests that run behind the screen; it shows nothing itself. Its callbacks are those of
 * CmsSubscriber.
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
