package com.drabetro.cloud.listener;

/**
 * Commands for the audio service.
 */
public enum AudioPlayerType {
    /** Stop playback and release the player. */
    SERVICE_RELEASE
}
