// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.entity.Comment (also parsed from CMS JSON).
package com.sohu.cyan.android.sdk.entity;

public class Comment {
    public long comment_id;
    public String content;
    public Passport passport;
}
