/*
 * Wraps the Subscription of one CMS request so a caller can cancel it later; cancelRequests
 * unsubscribes at most once and does nothing when the subscription is null.
 */
package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * Handle of one CMS request, used to cancel it.
 */
public class OpenCmsClient {
    private Subscription subscription;

    public OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Unsubscribes, so the subscriber gets no callback. Does nothing once done or cancelled.
     */
    public void cancelRequests() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
