/*
 * Splits Alipay's result string on semicolons and keeps the values of the resultStatus and result
 * parts; a missing part leaves its field null.
 */
package com.selnotro.atwork.cordova.plugin.model;

/**
 * Alipay's pay result text, "resultStatus={...};memo={...};result={...}", split into its parts.
 */
public class AliPayResult {

    private String mResultStatus;

    private String mResult;

    public AliPayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                mResultStatus = valueOf(part);
            } else if (part.startsWith("result=")) {
                mResult = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        // Takes the text between the first "={" and the last "}", so "resultStatus={9000}" gives
        // 9000. A part with no closing brace throws StringIndexOutOfBoundsException.
        return part.substring(part.indexOf("={") + 2, part.lastIndexOf('}'));
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getResult() {
        return mResult;
    }
}
