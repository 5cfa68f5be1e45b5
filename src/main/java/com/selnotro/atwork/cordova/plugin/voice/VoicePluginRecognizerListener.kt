/*
 * Relays speech recognition results to a Cordova page. Each result's words are appended to one
 * running buffer, and the whole text so far is sent to the page. The callback is kept open until
 * the result flagged as last. An error closes the callback with the engine's error code.
 */
package com.selnotro.atwork.cordova.plugin.voice

import com.selnotro.atwork.cordova.plugin.model.CordovaBasicResponse
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError

import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.json.JSONObject

/**
 * Sends the page the text recognised so far after each result, keeping the callback open until the last one.
 */
class VoicePluginRecognizerListener(private val callbackContext: CallbackContext) : RecognizerListener {

    private val text = StringBuilder()

    override fun onBeginOfSpeech() {
    }

    override fun onEndOfSpeech() {
    }

    override fun onResult(result: RecognizerResult, isLast: Boolean) {
        val words = JSONObject(result.resultString).getJSONArray("ws")
        for (i in 0 until words.length()) {
            // Only the first candidate of each word, cw[0].w, is kept. For example, two ws entries
            // whose first candidates are "he" and "llo" append "hello".
            text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"))
        }

        val pluginResult = PluginResult(PluginResult.Status.OK, text.toString())
        // The buffer is never cleared, so each send contains everything recognised since this
        // listener was created.
        pluginResult.keepCallback = !isLast
        callbackContext.sendPluginResult(pluginResult)
    }

    override fun onError(error: SpeechError) {
        callbackContext.error(CordovaBasicResponse(error.errorCode))
    }
}
