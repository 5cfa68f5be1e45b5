package com.belrozo.videobox.confapp.poll;

/**
 * @brief POLL 命令常量
 */
public interface POLL_CMD {
    /**
     * @brief 获取POLL内容
     */
    int POLL_CMD_FETCH = 0;

    /**
     * @brief 开始POLL
     */
    int POLL_CMD_START = 1;

    /**
     * @brief 关闭POLL
     */
    int POLL_CMD_CLOSE = 2;

    /**
     * @brief 提交POLL
     */
    int POLL_CMD_SUBMIT = 3;

    /**
     * @brief 分享POLL
     */
    int POLL_CMD_SHARE = 4;

    /**
     * @brief 停止分享POLL
     */
    int POLL_CMD_STOPSHARE = 5;
}
