/*
 * Base type for an upload job, whose subclass does all of its work in execute.
 */
package com.drabetro.cloud.upload;

/**
 * 上传任务
 */
public abstract class UploadTask {

    public abstract void execute();
}
