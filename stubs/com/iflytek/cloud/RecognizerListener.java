/*
 * Stand-in for the iFlytek speech SDK's recogniser listener (com.iflytek.cloud): the events of one recording.
 */
package com.iflytek.cloud;

public interface RecognizerListener {

    void onBeginOfSpeech();

    void onEndOfSpeech();

    /** One piece of the recognised text; isLast marks the recording's final piece. */
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
