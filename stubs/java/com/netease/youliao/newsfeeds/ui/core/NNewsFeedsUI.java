// Stand-in for NetEase Youliao UI SDK's com.netease.youliao.newsfeeds.ui.core.NNewsFeedsUI: the app shows no
// Youliao screen here, so the configuration is only kept (readable by a test).
package com.netease.youliao.newsfeeds.ui.core;

import java.util.Map;

public class NNewsFeedsUI {
    public static Map<String, Object> customConfigure;

    public static void setCustomConfigure(Map<String, Object> configure) {
        customConfigure = configure;
    }
}
