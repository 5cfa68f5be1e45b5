package com.belrozo.videobox.confapp.component.sink.share;

/**
 * 定义共享相关的sink
 *
 */
public interface IShareSink {
    /**
     * 共享的用户改变了
     */
    void sinkShareActiveUser(long activeUser);

    /**
     * 当自己接收到用户的远程控制权限
     */
    void onUserGetRemoteControlPrivilege(long active);

    /**
     * 共享中的数据大小改变了
     */
    void sinkShareDataSizeChanged(long shareSize);
    /**
     * 接收自己的共享
     */
    void sinkShareUserReceivingStatus(long share_user);
    /**
     * 发送自己的共享
     */
    void sinkShareUserSendingStatus(long share_user);

    /**
     * 远程控制开始了
     */
    void remoteControlStarted(long user);

    /**
     * 加入标注
     */
    void onAnnotateStartedUp(boolean isBeginShare, long activeUser);

    /**
     * 停止标注
     */
    void onAnnotateShutDown();

    /**
     * 屏幕大小改变
     */
    void onAnnotateViewSizeChanged();


    /**
     * 白板page更换了
     */
    void onWBPageChanged(int totalPage, int curPage, int pageWidth, int pageHeight);
}
