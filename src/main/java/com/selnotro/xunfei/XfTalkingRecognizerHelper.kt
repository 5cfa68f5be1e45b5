package com.selnotro.xunfei

import android.app.Activity

import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.SpeechRecognizer

/**
 * Creates, starts, cancels and destroys iFlytek recognizers; a start answers with its error code (0 = listening).
 */
object XfTalkingRecognizerHelper {

    @JvmStatic
    fun newXfSpeechRecognizer(activity: Activity, listener: RecognizerListener): NewXfSpeechRecognizerResult {
        return startXfSpeechRecognizer(activity, SpeechRecognizer.createRecognizer(activity), listener)
    }

    @JvmStatic
    fun startXfSpeechRecognizer(activity: Activity, recognizer: SpeechRecognizer, listener: RecognizerListener): NewXfSpeechRecognizerResult {
        return NewXfSpeechRecognizerResult(recognizer.startListening(listener), recognizer)
    }

    @JvmStatic
    fun cancelXfSpeechRecognizer(recognizer: SpeechRecognizer) {
        recognizer.cancel()
    }

    @JvmStatic
    fun destroyXfSpeechRecognizer(recognizer: SpeechRecognizer) {
        recognizer.destroy()
    }
}
