/*
 * Plain EventBus message that carries a single public state int.
 */
package com.drabetro.common;

/**
 * EventBus event telling listeners that their screen changed state (1 = stop pending work).
 */
public class StateChangeEvent {
    public int state;

    public StateChangeEvent(int state) {
        this.state = state;
    }
}
