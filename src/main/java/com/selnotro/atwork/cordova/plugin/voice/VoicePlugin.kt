/*
 * Exposes speech recognition to a Cordova page through two actions: start a recognition session
 * once the record-audio permission is granted, and cancel the current session. One
 * SpeechRecognizer is kept in the companion object, so every plugin instance shares it. Each start
 * cancels any running session, then either creates the recognizer or restarts the existing one. A
 * new VoicePluginRecognizerListener wrapping the caller's callback is passed in on each start.
 * release() destroys the recognizer and clears the field.
 */
package com.selnotro.atwork.cordova.plugin.voice

import android.Manifest

import com.selnotro.atwork.cordova.plugin.model.CordovaBasicResponse
import com.selnotro.atwork.infrastructure.permissions.PermissionsManager
import com.selnotro.atwork.infrastructure.permissions.PermissionsResultAction
import com.selnotro.atwork.utils.AtworkUtil
import com.selnotro.xunfei.NewXfSpeechRecognizerResult
import com.selnotro.xunfei.XfTalkingRecognizerHelper
import com.iflytek.cloud.SpeechRecognizer

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin

class VoicePlugin: CordovaPlugin() {

    companion object {
        /**
         * Null until the first start whose result has error code 0, and null again after
         * release().
         */
        var speechRecognizer: SpeechRecognizer? = null

        /* 销毁共享的SpeechRecognizer并置空 */
        fun release() {
            if(null != speechRecognizer) {
                XfTalkingRecognizerHelper.destroyXfSpeechRecognizer(speechRecognizer!!)
                speechRecognizer = null
            }
        }
    }


    /**
     * Both known actions return true, so Cordova treats them as handled. Any other action returns
     * false. rawArgs is not read by either action.
     */
    override fun execute(action: String, rawArgs: String, callbackContext: CallbackContext): Boolean {


        when(action) {
            "startTalkingRecognize" -> {
                startTalkingRecognize(callbackContext)
                return true
            }

            "cancelTalkingRecognize" -> {
                cancelTalkingRecognize(callbackContext)
                return true
            }
        }


        return false
    }

    private fun startTalkingRecognize(callbackContext: CallbackContext) {

        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

        // If the permission is denied, only the settings alert is shown, and this callbackContext
        // gets no reply.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(cordova.activity, permissions, object : PermissionsResultAction() {
            override fun onGranted() {
                doStartTalkingRecognize(callbackContext)
            }


            override fun onDenied(permission: String) {
                AtworkUtil.popAuthSettingAlert(cordova.activity, permission)
            }

        })
    }

    private fun doStartTalkingRecognize(callbackContext: CallbackContext) {
        // Cancels the previous session before reuse, so the recognizer stops its old session
        // before it is started again with a new listener.
        if(null != speechRecognizer) {
            XfTalkingRecognizerHelper.cancelXfSpeechRecognizer(speechRecognizer!!)
        }

        var newXfSpeechRecognizerResult: NewXfSpeechRecognizerResult

        // A null field means nothing exists yet, so a recognizer is created. Otherwise the
        // cancelled one is restarted.
        if(null == speechRecognizer) {
            newXfSpeechRecognizerResult = XfTalkingRecognizerHelper.newXfSpeechRecognizer(cordova.activity, VoicePluginRecognizerListener(callbackContext))
        } else {
            newXfSpeechRecognizerResult = XfTalkingRecognizerHelper.startXfSpeechRecognizer(cordova.activity, speechRecognizer!!, VoicePluginRecognizerListener(callbackContext))
        }


        // The field is not updated on a nonzero code, so a failed first start leaves it null and
        // the next start tries to create a recognizer again.
        if(newXfSpeechRecognizerResult.errorCode != 0) {
            callbackContext.error(CordovaBasicResponse(newXfSpeechRecognizerResult.errorCode))

            return
        }

        speechRecognizer = newXfSpeechRecognizerResult.speechRecognizer
    }

    /**
     * Keeps the recognizer rather than destroying it, so a later start can restart it. Does
     * nothing when no recognizer exists yet.
     */
    private fun cancelTalkingRecognize(callbackContext: CallbackContext) {
        if(null != speechRecognizer) {
            XfTalkingRecognizerHelper.cancelXfSpeechRecognizer(speechRecognizer!!)
        }
    }
}
