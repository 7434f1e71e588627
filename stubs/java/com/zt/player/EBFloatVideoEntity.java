// Stand-in for the player library's com.zt.player.EBFloatVideoEntity: the EventBus event that tells the floating
// video player the app went to the background (1391), came back (1392) or lost its last screen (1389).
package com.zt.player;

public class EBFloatVideoEntity {
    public final int code;

    public EBFloatVideoEntity(int code) {
        this.code = code;
    }
}
