/*
 * Event that carries only the login type, so subscribers can tell which flow asked for the login.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/**
 * EventBus event posted after a login; loginType is the type the login screen was started with.
 */
public class LoginAccountEntity {
    public LoginType loginType;

    public LoginAccountEntity(LoginType loginType) {
        this.loginType = loginType;
    }
}
