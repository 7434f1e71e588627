// Stand-in for MobTech ShareSDK's cn.sharesdk.framework.ShareSDK (share service, plain): the five platforms the
// app names exist; any other name has no platform. It keeps every share made, for a test to read back.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** The platforms the app is packaged with; a test may remove one to see the app do without it. */
    public static final List<String> NAMES = new ArrayList<>(Arrays.asList(SinaWeibo.NAME, QQ.NAME, QZone.NAME,
            Wechat.NAME, WechatMoments.NAME));
    /** Every platform that shared, oldest first. */
    public static final List<Platform> SHARED = new ArrayList<>();

    public static Platform getPlatform(String name) {
        return NAMES.contains(name) ? new Platform(name) : null;
    }

    /**
     * ShareSDK's own usage statistics: nothing is recorded here.
     */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
