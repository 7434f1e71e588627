// Stand-in for the player library's com.zt.player.IjkVideoPlayerManager (video player, plain): no video plays
// here. A player shown full screen takes the back key to leave full screen; a test marks that with
// setFullScreen(true).
package com.zt.player;

public class IjkVideoPlayerManager {
    private static IjkVideoPlayerManager instance;

    private boolean fullScreen;

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * True when a player took the key (it left full screen).
     */
    public boolean onBackKeyPressed() {
        if (fullScreen) {
            fullScreen = false;
            return true;
        }
        return false;
    }
}
