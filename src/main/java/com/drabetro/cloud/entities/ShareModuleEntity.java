/*
 * One public int picks the share target; 0 matches none of them.
 */
package com.drabetro.cloud.entities;

/**
 * A cell of the share grid. type: 1 WeChat, 2 Moments, 3 Weibo, 4 QQ, 5 QZone, 6 copy link,
 * 7 collect.
 */
public class ShareModuleEntity {
    public int type;
}
