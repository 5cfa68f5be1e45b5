package com.belrozo.videobox.confapp.component.sink.share;

/**
 * 共享view的事件回调
 *
 */
public interface IShareViewActionHandle {
    /**
     * 加入标注
     */
    void onAnnotateStartedUp(boolean isBeginShare, long hasAnnotateWhenActiveUserChanged);

    /**
     * 停止标注
     */
    void onAnnotateShutDown();

    /**
     * 共享窗口开始绘制了
     */
    void start();

    /**
     * 共享窗口无效了。
     */
    void stop();


    /**
     * 共享窗口暂停绘制了
     */
    void pause();

    /**
     * 共享窗口恢复绘制了
     */
    void resume();
}
