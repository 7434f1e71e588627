/*
 * Carries the answer to a page's account request: a state flag and a JSAccount with the user's
 * ids, profile and a timestamp, nonce and signature. All fields are plain strings.
 */
package com.drabetro.cloud.entities;

/**
 * JS-SDK answer for the account calls: state false when nobody is logged in.
 */
public class JsSdkAccountEntity {
    private boolean state;
    /**
     * Holds the account. Pages read it together with state.
     */
    private JSAccount data;

    public boolean isState() { return state; }

    public void setState(boolean state) { this.state = state; }

    public JSAccount getData() { return data; }

    public void setData(JSAccount data) { this.data = data; }

    /**
     * Static, so it can be built without an outer instance.
     */
    public static class JSAccount {
        private String id;
        private String userid;
        private String nickname;
        private String avatar;
        private String timestamp;
        /**
         * timestamp, nonce and signature have the same three-part shape as
         * AccountEntity.EncodeInfo.
         */
        private String nonce;
        private String signature;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getUserid() { return userid; }

        public void setUserid(String userid) { this.userid = userid; }

        public String getNickname() { return nickname; }

        public void setNickname(String nickname) { this.nickname = nickname; }

        public String getAvatar() { return avatar; }

        public void setAvatar(String avatar) { this.avatar = avatar; }

        public String getTimestamp() { return timestamp; }

        public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

        public String getNonce() { return nonce; }

        public void setNonce(String nonce) { this.nonce = nonce; }

        public String getSignature() { return signature; }

        public void setSignature(String signature) { this.signature = signature; }
    }
}
