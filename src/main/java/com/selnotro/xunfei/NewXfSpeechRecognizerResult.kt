/*
 * Holds an error code and a SpeechRecognizer instance together as one mutable result.
 */
package com.selnotro.xunfei

import com.iflytek.cloud.SpeechRecognizer

class NewXfSpeechRecognizerResult(var errorCode: Int, var speechRecognizer: SpeechRecognizer)
