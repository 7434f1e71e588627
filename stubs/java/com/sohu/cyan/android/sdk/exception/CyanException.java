// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.exception.CyanException (checked).
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    public int error_code;
    public String error_msg;
}
