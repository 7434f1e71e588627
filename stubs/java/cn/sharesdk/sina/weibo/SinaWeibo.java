// Stand-in for MobTech ShareSDK's platform class cn.sharesdk.sina.weibo.SinaWeibo: only its name is used.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
