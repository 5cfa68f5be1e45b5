/*
 * Checks the Voice plugin's talking recognition against a test speech recognizer on the main
 * looper. Setup grants the recording permission and opens the web screen. Teardown releases the
 * plugin's shared recognizer and clears the text the recognizer will report, so no test sees
 * another's state. The helper talk starts recognition and then advances the main looper by the
 * recognizer's recording time to collect the results. The tests cover partial and final results,
 * the no-speech error, cancelling or replacing a recording, and a microphone that cannot record.
 */
package com.selnotro.atwork.cordova.plugin.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;
import android.os.Looper;

import com.iflytek.cloud.SpeechRecognizer;
import com.selnotro.atwork.modules.app.WebAppScreen;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechToTextTest {

    private PluginManager mHost;

    @Before
    public void openWebApp() {
        // Without the recording permission the plugin could not start recognition.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mHost = WebAppScreen.open().getPluginManager();
    }

    @After
    public void reset() {
        // The recognizer is shared through the plugin's companion object, so it has to be released
        // between tests.
        VoicePlugin.Companion.release();
        SpeechRecognizer.setRecognizedText(null);
    }

    /** The page starts talking under its callback id; its results once the recording time is over. */
    private List<PluginResult> talk(String callbackId) {
        mHost.exec("Voice", "startTalkingRecognize", callbackId, "[]");
        // No result can arrive before the main looper is advanced.
        assertTrue(mHost.getResults(callbackId).isEmpty());
        // Advancing the main looper by the recognizer's recording time lets the recording finish
        // and deliver every result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SpeechRecognizer.RECORD_MILLIS));
        return mHost.getResults(callbackId);
    }

    @Test
    public void startTalkingRecognizeSendsTheRecordingsTextUntilTheLastResult() {
        SpeechRecognizer.setRecognizedText("open the door");
        List<PluginResult> results = talk("talk1");
        // "open the door" arrives as three results: the partial "open ", a result that keeps the
        // callback, and the full text.
        assertEquals(3, results.size());
        assertEquals("open ", results.get(0).getMessage());
        assertTrue(results.get(1).getKeepCallback());
        assertEquals("open the door", results.get(2).getMessage());
        // Only the final result releases the callback.
        assertFalse(results.get(2).getKeepCallback());

        // The shared recognizer is started again; a recording without speech is the engine's error.
        SpeechRecognizer.setRecognizedText(null);
        // A second start reuses the shared recognizer; with no text set, the recording has no
        // speech.
        results = talk("talk2");
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        // The error message is a JSON object carrying the engine's no-data code.
        assertEquals("{\"code\":" + SpeechRecognizer.MSP_ERROR_NO_DATA + "}", results.get(0).getMessage());
    }

    @Test
    public void cancelOrANewStartDropsTheRecording() {
        SpeechRecognizer.setRecognizedText("hello");
        // Started without advancing the looper, so this recording is still running when the cancel
        // arrives.
        mHost.exec("Voice", "startTalkingRecognize", "dropped", "[]");
        assertTrue(WebAppScreen.exec(mHost, "Voice", "cancelTalkingRecognize", "[]").isEmpty());
        // A new start while "interrupted" is recording replaces it with "last".
        mHost.exec("Voice", "startTalkingRecognize", "interrupted", "[]");
        // Only the last recording gets the text.
        assertEquals("hello", talk("last").get(0).getMessage());
        assertTrue(mHost.getResults("dropped").isEmpty());
        // Neither the cancelled nor the replaced callback gets any result, not even an error.
        assertTrue(mHost.getResults("interrupted").isEmpty());
    }

    /** A device whose microphone can't record. */
    @Implements(AudioRecord.class)
    public static class ShadowNoMicrophone {
        /**
         * Robolectric calls this instead of the platform's minimum buffer size query, so a
         * recorder can never be set up.
         */
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // The error value stands for a failed buffer size query, which the recognizer treats
            // as a failed recording.
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = ShadowNoMicrophone.class)
    public void startFailsWithTheEngineCodeWhenTheMicrophoneCannotRecord() {
        // The failure is reported at once, so a call that only idles the main looper is enough.
        List<PluginResult> results = WebAppScreen.exec(mHost, "Voice", "startTalkingRecognize", "[]");
        assertEquals("{\"code\":" + SpeechRecognizer.ERROR_AUDIO_RECORD + "}", results.get(0).getMessage());
        // A failed start leaves no shared recognizer behind.
        assertNull(VoicePlugin.Companion.getSpeechRecognizer());
    }
}
