/*
 * Checks that TtsSpeaker reads text in chunks of 500 characters, one chunk per speakNextChunk
 * call, and posts a CommonEvent once every chunk is spoken. The test registers itself on the
 * EventBus and records each event as type/code. It reads the spoken chunks from
 * SpeechSynthesizer.spoken and idles the main looper so that the following chunks run.
 */
package com.drabetro.cloud.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.drabetro.common.CommonEvent;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class TtsSpeakerTest {
    private final List<String> events = new ArrayList<>();
    private final List<String> spoken = SpeechSynthesizer.spoken;
    private final TtsSpeaker speaker = new TtsSpeaker(RuntimeEnvironment.getApplication());

    public void onEvent(CommonEvent e) {
        events.add(e.type + "/" + e.code);
    }

    /**
     * Clears what was spoken, registers for events, loads the text and speaks the first chunk. It
     * returns that chunk, so the text must have at least 500 characters.
     */
    private String speak(String text) {
        spoken.clear();
        EventBus.getDefault().register(this);
        speaker.setContent(text);
        speaker.speakNextChunk();
        return text.substring(0, 500);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void readsChunksOf500ThenPostsFinished() {
        // 1001 characters, all a except a final c, are split into chunks of 500, 500 and 1.
        String a = speak(new String(new char[1001]).replace('\0', 'a').replaceFirst("a$", "c"));
        assertEquals(asList(a), spoken);
        ShadowLooper.idleMainLooper();
        assertEquals(asList(a, a, "c"), spoken);
        // A single event, type 3 and code 102, follows the last chunk.
        assertEquals(asList("3/102"), events);
        assertTrue(speaker.hasFinished());
    }

    @Test
    public void pauseResumeAndStop() {
        // 600 characters: the first call speaks the first 500.
        String a = speak(new String(new char[600]).replace('\0', 'a'));
        // While the speaker is paused, idling the looper speaks nothing more.
        speaker.pause();
        ShadowLooper.idleMainLooper();
        assertEquals(1, spoken.size());
        speaker.resume();
        ShadowLooper.idleMainLooper();
        // The second chunk is the remaining 100 characters, written as a.substring(400) because
        // every character is the same.
        assertEquals(asList(a, a.substring(400)), spoken);
        assertEquals(1, events.size());

        // a stopped reading goes no further and starts again from its first chunk
        speaker.resetChunkIndex();
        speaker.speakNextChunk();
        speaker.stop();
        ShadowLooper.idleMainLooper();
        assertFalse(speaker.isSpeaking());
        assertFalse(speaker.isAllChunksSpoken());
        // Only the restarted first chunk was added, and stop keeps any further chunk from being
        // spoken or an event from being posted.
        assertEquals(3, spoken.size());
        assertEquals(1, events.size());
        // and reads again when started once more
        speaker.speakNextChunk();
        // The fourth entry is the first chunk again, not the remaining 100 characters.
        assertEquals(asList(a, a.substring(400), a, a), spoken);
    }
}
