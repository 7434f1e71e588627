// Stand-in for MobTech ShareSDK's cn.sharesdk.framework.ShareSDK (share service, plain): the five platforms the
// app names exist; any other name has no platform.
package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final List<String> NAMES = Arrays.asList(SinaWeibo.NAME, QQ.NAME, QZone.NAME, Wechat.NAME,
            WechatMoments.NAME);

    public static Platform getPlatform(String name) {
        return NAMES.contains(name) ? new Platform() : null;
    }

    /**
     * ShareSDK's own usage statistics: nothing is recorded here.
     */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
