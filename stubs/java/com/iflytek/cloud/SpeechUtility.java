// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (speech engine, plain): it must be created before
// SpeechSynthesizer.createSynthesizer, as with the real engine.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    static SpeechUtility utility;

    /**
     * The params string is ignored here, while the real engine reads the appid from it.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
