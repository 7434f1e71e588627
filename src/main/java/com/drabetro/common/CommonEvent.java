/*
 * Plain EventBus message that carries two public ints, a type and a code.
 */
package com.drabetro.common;

/**
 * EventBus event with a type and a code, e.g. (3, 102) when the TTS reading has finished.
 */
public class CommonEvent {
    public int type;
    public int code;

    public CommonEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }
}
