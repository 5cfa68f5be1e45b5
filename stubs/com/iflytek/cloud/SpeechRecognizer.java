/*
 * Stand-in for the iFlytek speech SDK's recogniser (com.iflytek.cloud.SpeechRecognizer). Its cloud service can't be
 * reached, so it records from the microphone for RECORD_MILLIS and then hands back, word by word as the engine's
 * JSON, the text set for that recording (setRecognizedText); a recording without text had no speech (error 10118).
 * A microphone that can't record fails the start (20006); cancel drops the recording without a result.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class SpeechRecognizer {

    public static final int MSP_ERROR_NO_DATA = 10118;
    public static final int ERROR_AUDIO_RECORD = 20006;
    public static final int RECORD_MILLIS = 2000;
    private static final int SAMPLE_RATE = 16000;

    private static String sRecognizedText;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AudioRecord mRecord;

    /** The text that the recordings started from now on are recognised as; null for no speech. */
    public static void setRecognizedText(String text) {
        sRecognizedText = text;
    }

    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer();
    }

    /** Starts a recording; 0 when it runs, else the error code. */
    public int startListening(final RecognizerListener listener) {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return ERROR_AUDIO_RECORD;
        }
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        if (AudioRecord.STATE_INITIALIZED != record.getState()) {
            record.release();
            return ERROR_AUDIO_RECORD;
        }
        record.startRecording();
        mRecord = record;
        final String text = sRecognizedText;
        listener.onBeginOfSpeech();
        mHandler.postDelayed(() -> {
            cancel();
            listener.onEndOfSpeech();
            deliver(text, listener);
        }, RECORD_MILLIS);
        return 0;
    }

    private static void deliver(String text, RecognizerListener listener) {
        if (null == text || text.trim().isEmpty()) {
            listener.onError(new SpeechError(MSP_ERROR_NO_DATA));
            return;
        }
        // Each word keeps the space after it, so the pieces join into the text.
        String[] words = text.trim().split("(?<=\\s)(?=\\S)");
        for (int i = 0; i < words.length; i++) {
            boolean last = i == words.length - 1;
            String json = "{\"sn\":" + (i + 1) + ",\"ls\":" + last + ",\"ws\":[{\"cw\":[{\"w\":"
                    + JSONObject.quote(words[i]) + "}]}]}";
            listener.onResult(new RecognizerResult(json), last);
        }
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
        if (null != mRecord) {
            mRecord.stop();
            mRecord.release();
            mRecord = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
