/*
 * Wraps any JS-SDK answer: method names the call, and data holds its typed payload.
 */
package com.drabetro.cloud.entities;

/**
 * Envelope of a JS-SDK answer: mediaCloudCallback({method, data}).
 */
public class JsSdkEntity<T> {
    private String method;
    /**
     * T is the answer type, such as JsSdkDeviceEntity for deviceGetInfo.
     */
    private T data;

    public String getMethod() { return method; }

    public void setMethod(String method) { this.method = method; }

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }
}
