// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechSynthesizer (speech engine, plain): nothing is heard.
// startSpeaking posts onSpeakBegin and then onCompleted(null) to the main looper; a paused text completes only
// after resumeSpeaking; a stopped one never completes, and a destroyed synthesizer speaks no more. A test runs the
// main looper (Robolectric: ShadowLooper.idleMainLooper()) to let a text finish, and reads (and clears) the texts
// given, kept in `spoken`.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
    public static final List<String> spoken = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The completion of the current text, until it is delivered. */
    private Runnable completion;
    private boolean destroyed;

    /**
     * Null until SpeechUtility.createUtility has been called.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return SpeechUtility.utility == null ? null : new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * Returns 0, the engine's success code, or -1 once destroyed.
     */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        // Declares no onInit(int code), which iFlytek's InitListener has for reporting the
        // engine's start-up result.
        if (destroyed) {
            return -1;
        }
        stopSpeaking();
        spoken.add(text);
        // Only onSpeakBegin and then onCompleted are ever sent; iFlytek's engine also calls
        // onBufferProgress and onSpeakProgress while it synthesizes and plays the text.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        completion = new Runnable() {
            @Override
            public void run() {
                completion = null;
                listener.onCompleted(null);
            }
        };
        handler.post(completion);
        return 0;
    }

    /**
     * This only holds back the completion. It never calls onSpeakPaused, and resumeSpeaking never
     * calls onSpeakResumed, though iFlytek's engine reports both.
     */
    public void pauseSpeaking() {
        handler.removeCallbacks(completion);
    }

    public void resumeSpeaking() {
        if (completion != null) {
            handler.removeCallbacks(completion);
            handler.post(completion);
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(completion);
        completion = null;
    }

    public boolean destroy() {
        stopSpeaking();
        destroyed = true;
        return true;
    }
}
