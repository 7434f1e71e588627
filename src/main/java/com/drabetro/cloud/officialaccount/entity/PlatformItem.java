package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

/**
 * An item of an official-account (platform) list.
 */
public class PlatformItem extends NewItem {
}
