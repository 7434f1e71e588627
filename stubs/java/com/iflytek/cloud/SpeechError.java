// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError: this speech engine never fails.
package com.iflytek.cloud;

/**
 * Has no getErrorCode() or getErrorDescription(), which iFlytek's SpeechError provides.
 */
public class SpeechError {
}
