package com.belrozo.videobox.confapp.component.sink.share;

/**
 * 定义共享状态相关的sink
 *
 */
public interface IShareStatusSink {
    /**
     * 自己开始共享之前状态
     */
    void onBeforeMyStartShare();

    /**
     * 自己共享状态的改变
     * @param isShareBegin
     */
    void onMyShareStatueChanged(boolean isShareBegin);

    /**
     * 其他人共享状态改变
     * @param isShareBegin
     */
    void onOtherShareStatueChanged(boolean isShareBegin, long shareId);

    /**
     * 点击分享页面编辑按钮的回调
     * @param isControlGiven 控制者是否有编辑权限
     */
    void onShareEdit(boolean isControlGiven);

    /**
     * 当主持人关掉编辑权限时，被控者接受到该回调消息
     * @param isFullScreen 在Max菜单中是否点击了批注按钮
     */
    void onBeforeRemoteControlEnabled(boolean isFullScreen);

}
