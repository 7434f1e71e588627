// Stand-in for MobTech ShareSDK's platform class cn.sharesdk.wechat.moments.WechatMoments: only its name is used.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
