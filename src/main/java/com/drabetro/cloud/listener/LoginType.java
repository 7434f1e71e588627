/*
 * Two tags naming the flow that asked for the login.
 */
package com.drabetro.cloud.listener;

/**
 * Where a login was started from; the login screen posts it back in LoginAccountEntity.
 */
public enum LoginType {
    JSSDK, REPLYCOMMENT
}
