/*
 * Stand-in for the old WeChat SDK's answer (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's result code and text.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public String errStr;
}
