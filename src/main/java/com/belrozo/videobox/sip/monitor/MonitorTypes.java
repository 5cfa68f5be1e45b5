/*
 * Monitor mode codes run from idle 0 to take-over 4; SipMonitorManager compares them by size.
 */
package com.belrozo.videobox.sip.monitor;

public interface MonitorTypes {
    /**
     * 无状态
     */
    int typeIdle = 0;

    /**
     * 监听
     */
    int typeListen = 1;

    /**
     * 密语
     */
    int typeWhisper = 2;

    /**
     * 插话
     */
    int typeBarge = 3;

    /**
     * 接管
     */
    int typeTakeOver = 4;
}
