/*
 * Stand-in for the licensed TBS office-file reader SDK's callback (the SDK is not served).
 */
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {

    void onCallBackAction(Integer actionType, Object args, Object result);
}
