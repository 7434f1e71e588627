/*
 * Holds a single public flag, which stays false until set.
 */
package com.drabetro.cloud.entities;

/**
 * Server answer to "is this item collected?".
 */
public class Collection {
    public boolean iscollected;
}
