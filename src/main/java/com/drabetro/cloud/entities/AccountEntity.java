/*
 * Holds the signed-in member's id, nickname, thumb and an optional EncodeInfo, which carries a
 * timestamp, nonce and sign as strings. Getters and setters store values as given, with no checks.
 */
package com.drabetro.cloud.entities;

/**
 * The signed-in account, as AccountUtils stores it.
 */
public class AccountEntity {
    /**
     * Kept as a string, not a number.
     */
    private String memberid;
    private String nickname;
    private String thumb;
    /** Server signature handed to H5 pages; may be null. */
    private EncodeInfo encodeInfo;

    public String getMemberid() { return memberid; }

    public void setMemberid(String memberid) { this.memberid = memberid; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }

    public EncodeInfo getEncodeInfo() { return encodeInfo; }

    public void setEncodeInfo(EncodeInfo encodeInfo) { this.encodeInfo = encodeInfo; }

    /**
     * Static, so it can be created without an AccountEntity instance. All three values stay
     * strings exactly as received.
     */
    public static class EncodeInfo {
        private String timestamp;
        private String nonce;
        private String sign;

        public String getTimestamp() { return timestamp; }

        public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

        public String getNonce() { return nonce; }

        public void setNonce(String nonce) { this.nonce = nonce; }

        public String getSign() { return sign; }

        public void setSign(String sign) { this.sign = sign; }
    }
}
