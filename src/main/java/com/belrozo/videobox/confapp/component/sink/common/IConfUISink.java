package com.belrozo.videobox.confapp.component.sink.common;

import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;

/**
 * 定义UI相关的sink
 *
 */
public interface IConfUISink {
    /**
     * 主UI显示模式切换
     */
    void onModeViewChanged(ZMConfEnumViewMode mode);

    /**
     * 主UI活动显示模式改变了
     *
     * @return true表示处理该消息
     */
    boolean dispatchModeViewSwitch();

    /**
     * 当收到请求权限的消息后，外部可以来获得通知.可用于外部初始化请求功能.
     *
     * @return true 此消息被消耗，不再下发
     */
    boolean handleRequestPermissionResult(int requestCode, String permission,
                                          int grantResult);
}
