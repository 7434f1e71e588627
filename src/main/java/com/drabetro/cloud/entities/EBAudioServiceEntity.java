/*
 * Wraps one AudioPlayerType in a public, mutable field set by the constructor.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

/**
 * EventBus command for the audio service.
 */
public class EBAudioServiceEntity {
    public AudioPlayerType type;

    public EBAudioServiceEntity(AudioPlayerType type) {
        this.type = type;
    }
}
