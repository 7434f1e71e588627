/*
 * Carries both the server's JSON answer and the underlying error, so an ErrorInfoSubscriber can
 * read either one.
 */
package com.drabetro.ctmediacloud.base;

/**
 * The CMS answered with a failure state. info is the server's whole answer as JSON text (for a
 * refused comment it holds the sensitive words under "info"); the throwable carries its error text.
 */
public class CmsException extends Exception {
    private String info;

    public CmsException(String info, Throwable throwable) {
        // throwable must not be null, since its message becomes this exception's message.
        super(throwable.getMessage(), throwable);
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public Throwable getThrowable() {
        return getCause();
    }
}
