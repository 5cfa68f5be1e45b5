/*
 * Stand-in for the Aliyun speech SDK's recogniser with its own recorder (com.alibaba.idst.util). Only
 * NewAliyunSpeechRecognizerResult names it, as a field type, and nothing calls it, so it has no members.
 */
package com.alibaba.idst.util;

public class SpeechRecognizerWithRecorder {
}
