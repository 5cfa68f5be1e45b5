/*
 * Int codes naming kinds of web setting, from E2E (0) to IB (3), with 1 for client inactivity.
 */
package com.belrozo.videobox.ptapp;

/**
 * web settings
 */
public interface IMWebSettingType {
    int IMWebSettingType_E2E = 0;

    /**
     * Client Inactivity Settings
     */
    int IMWebSettingType_ClientInactivity = 1;

    int IMWebSettingType_SSOEnforceLogout = 2;

    int IMWebSettingType_IB = 3;

}
