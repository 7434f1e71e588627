// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.http.response.SubmitResp.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public int error_code;
}
