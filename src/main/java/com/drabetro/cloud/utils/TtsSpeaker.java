/*
 * Reads text aloud with the iFlytek speech synthesizer, one chunk at a time. setContent splits the
 * text, and speakNextChunk speaks the chunk at chunkIndex and then advances the index. The
 * listener's onCompleted either starts the next chunk or, once all are spoken, marks the run
 * finished and posts a CommonEvent on EventBus. stop destroys the synthesizer and rewinds the
 * index, and speakNextChunk recreates the synthesizer when it is null.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.os.Bundle;

import com.drabetro.common.CommonEvent;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 科大讯飞 TTS 语音播报工具类
 */
public class TtsSpeaker {
    private Context context;
    private SpeechSynthesizer synthesizer;
    private boolean speaking = false;
    private boolean paused = false;
    private boolean finished = false;
    private List<String> chunks = new ArrayList<>();
    /**
     * Static, so every instance shares it. A change takes effect on the next setContent call.
     */
    public static int chunkLength = 500;
    private int chunkIndex = 0;

    public TtsSpeaker(Context context) {
        this.context = context;
        initSynthesizer(context);
    }

    public void initSynthesizer(Context context) {

        // The SDK utility is registered before createSynthesizer. The synthesizer can still come
        // back null, in which case no parameters are set and later calls check for null.
        SpeechUtility.createUtility(context, "appid=YOUR_XUNFEI_APPID");
        //1.创建SpeechSynthesizer对象
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);

        if (synthesizer != null) {
            //2. 合成参数设置
            synthesizer.setParameter("engine_type", "cloud");//设置云端
            synthesizer.setParameter("voice_name", "xiaoyu"); // 设置发音人
            synthesizer.setParameter("speed", "50");// 设置语速
            synthesizer.setParameter("pitch", "50");//设置音调
            synthesizer.setParameter("volume", "50");//设置音量
            synthesizer.setParameter("stream_type", "3");

        }

    }

    public void speakNextChunk() {
        if (synthesizer == null) {
            initSynthesizer(context);
        }
        // The chunk at chunkIndex must exist. onCompleted calls this only after isAllChunksSpoken
        // returned false, and stop or resetChunkIndex rewind the index to 0. An empty chunk starts
        // nothing, so no completion callback follows from this call.
        if (synthesizer != null && chunks != null && chunks.size() > 0 && !StringUtils.isEmpty(chunks.get(chunkIndex))) {
            int code = synthesizer.startSpeaking(chunks.get(chunkIndex), listener);
            speaking = true;
            paused = true;
            finished = false;
            LogUtils.error("speech", "code=" + code);
            // Advanced after starting, so chunkIndex names the next chunk. After the third of
            // three chunks it is 3, and isAllChunksSpoken turns true.
            chunkIndex++;
        }
    }

    public void resume() {
        if (synthesizer != null && speaking) {
            synthesizer.resumeSpeaking();
            paused = true;
        }
    }

    public void pause() {
        if (synthesizer != null) {
            synthesizer.pauseSpeaking();
            paused = false;
        }
    }

    public void stop() {
        if (synthesizer != null) {

            synthesizer.stopSpeaking();
            // 销毁合成对象
            synthesizer.destroy();
            // A later speakNextChunk creates a new one.
            synthesizer = null;
            speaking = false;
            paused = false;
        }
        // The chunk list is kept, so the next speakNextChunk replays the same content from its
        // first chunk.
        resetChunkIndex();
    }

    /**
     * 重置段落指示符
     */
    public void resetChunkIndex() {
        chunkIndex = 0;
    }


    /**
     * 返回播放状态
     *
     * @return true：播放中 false：停止
     */
    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * 返回暂停状态
     *
     * @return true：播放中 false：发生中断
     */
    public boolean isPaused() {
        return paused;
    }

    public void setContent(String content) {
        // chunkIndex is not reset here. Call resetChunkIndex or stop before speaking new content
        // so that it starts from the first chunk.
        chunks = StringUtils.splitStringToList(content, chunkLength);
    }

    /**
     * 整个音频是否播完了
     */
    public boolean isAllChunksSpoken() {

        return chunks == null || chunkIndex >= chunks.size();
    }

    public boolean hasFinished() {
        return finished;
    }

    private SynthesizerListener listener = new SynthesizerListener() {

        // 会话结束回调接口
        @Override
        public void onCompleted(SpeechError error) {
            // The error argument is not checked, so a failed chunk still moves on to the next
            // chunk or ends the run.
            if (isAllChunksSpoken()) {
                speaking = false;
                paused = false;
                finished = true;
                EventBus.getDefault().post(new CommonEvent(3, 102));

            } else {
                speakNextChunk();
                paused = true;
            }
        }

        // 缓冲进度回调
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        // 开始播放
        @Override
        public void onSpeakBegin() {
        }

        // 暂停播放
        @Override
        public void onSpeakPaused() {
        }

        // 播放进度回调
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        // 恢复播放回调接口
        @Override
        public void onSpeakResumed() {
        }

        // 会话事件回调接口
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
