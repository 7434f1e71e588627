// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.entity.AccountInfo: the app's user that signs in
// to Changyan (single sign-on through CyanSdk.setAccountInfo).
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
    /** The app's own user id. */
    public String isv_refer_id;
    public String nickname;
}
