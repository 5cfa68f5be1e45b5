/*
 * Thin wrappers over iFlytek's SpeechRecognizer. newXfSpeechRecognizer creates a recognizer and
 * starts it through startXfSpeechRecognizer. That returns the startListening code together with
 * the recognizer, so the caller can later cancel or destroy it.
 */
package com.selnotro.xunfei

import android.app.Activity

import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.SpeechRecognizer

/**
 * Creates, starts, cancels and destroys iFlytek recognizers; a start answers with its error code (0 = listening).
 */
object XfTalkingRecognizerHelper {

    fun newXfSpeechRecognizer(activity: Activity, listener: RecognizerListener): NewXfSpeechRecognizerResult {
        return startXfSpeechRecognizer(activity, SpeechRecognizer.createRecognizer(activity), listener)
    }

    fun startXfSpeechRecognizer(activity: Activity, recognizer: SpeechRecognizer, listener: RecognizerListener): NewXfSpeechRecognizerResult {
        // The return code is kept even when it is nonzero, so callers check it before treating the
        // recognizer as listening.
        return NewXfSpeechRecognizerResult(recognizer.startListening(listener), recognizer)
    }

    fun cancelXfSpeechRecognizer(recognizer: SpeechRecognizer) {
        recognizer.cancel()
    }

    fun destroyXfSpeechRecognizer(recognizer: SpeechRecognizer) {
        recognizer.destroy()
    }
}
