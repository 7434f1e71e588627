package com.drabetro.cloud.broken.entities;

/**
 * Display settings of the broke feed.
 */
public class NewsBrokeSettingItem {
}
