/*
 * Stand-in for the Aliyun speech SDK's client (com.alibaba.idst.util.NlsClient). Only NewAliyunSpeechRecognizerResult
 * names it, as a field type, and nothing calls it, so it has no members.
 */
package com.alibaba.idst.util;

public class NlsClient {
}
