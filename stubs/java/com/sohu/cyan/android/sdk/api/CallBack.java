// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.api.CallBack (sign-in result).
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {
    void success();

    void error(CyanException e);
}
