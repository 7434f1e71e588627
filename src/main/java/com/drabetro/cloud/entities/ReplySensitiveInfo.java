/*
 * Holds the flagged words as a list of strings, null when none were sent.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The sensitive words a rejected comment contained.
 */
public class ReplySensitiveInfo {
    private List<String> info;

    public List<String> getInfo() { return info; }

    public void setInfo(List<String> info) { this.info = info; }
}
