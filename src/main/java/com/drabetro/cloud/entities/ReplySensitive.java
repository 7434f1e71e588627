/*
 * Single int flag from a comment submit; it reads 0 when absent, which means not flagged.
 */
package com.drabetro.cloud.entities;

/**
 * Answer of a comment submit; hasSensitive 1 means the text was flagged.
 */
public class ReplySensitive {
    private int hasSensitive;

    public int getHasSensitive() { return hasSensitive; }

    public void setHasSensitive(int hasSensitive) { this.hasSensitive = hasSensitive; }
}
