// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.entity.Passport: the author of a comment.
package com.sohu.cyan.android.sdk.entity;

public class Passport {
    public String user_id;
    public String nickname;
}
