// Stand-in for MobTech ShareSDK's cn.sharesdk.framework.Platform (share service, plain): no share leaves the
// machine; share() keeps what was shared (see ShareSDK.SHARED) and reports completion to the platform's listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    /** What this platform last shared. */
    public ShareParams shared;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * This stub shares nothing: it records the share and calls onComplete at once, on the caller's
     * thread, with an empty result map, and never calls onError or onCancel. ShareSDK instead
     * passes the share to the platform and reports back later through the listener.
     */
    public void share(ShareParams sp) {
        shared = sp;
        ShareSDK.SHARED.add(this);
        if (listener != null) {
            // 9 is ShareSDK's ACTION_SHARE
            listener.onComplete(this, 9, new HashMap<String, Object>());
        }
    }

    /**
     * What is shared; the fields are public so a test can read what it was given.
     */
    public static class ShareParams {
        public String title;
        public String text;
        public String titleUrl;
        public String imageUrl;
        public String imagePath;
        public String url;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
