// Stand-in for MobTech ShareSDK's platform class cn.sharesdk.tencent.qzone.QZone: only its name is used.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
