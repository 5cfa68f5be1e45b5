/*
 * Stand-in for the iFlytek speech SDK's recognition result (com.iflytek.cloud): the engine's JSON of one piece of
 * text, {"sn":1,"ls":false,"ws":[{"cw":[{"w":"word"}]}]}.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
