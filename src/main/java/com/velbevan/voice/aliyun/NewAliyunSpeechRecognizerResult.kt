/*
 * Groups an error code with the speech recognizer and NLS client it belongs to.
 */
package com.velbevan.voice.aliyun

import com.alibaba.idst.util.NlsClient
import com.alibaba.idst.util.SpeechRecognizerWithRecorder

class NewAliyunSpeechRecognizerResult(
    var errorCode: Int,
    var speechRecognizer: SpeechRecognizerWithRecorder,
    var client: NlsClient
)
