/*
 * Int codes for interpretation languages: 0 to 8 are fixed languages, 11 to 15 are reserved custom
 * slots, and -1 means none.
 */
package com.belrozo.videobox.ptapp;

public interface INTERPRETE_LANGUAGE {
    /**
     * English
     */
    int LANGUAGE_US = 0;

    /**
     * Chinese
     */
    int LANGUAGE_CN = 1;

    /**
     * Japanese
     */
    int LANGUAGE_JP = 2;

    /**
     * Deutsch
     */
    int LANGUAGE_DE = 3;

    /**
     * French
     */
    int LANGUAGE_FR = 4;

    /**
     * Russian
     */
    int LANGUAGE_RU = 5;

    /**
     * Português
     */
    int LANGUAGE_PT = 6;

    /**
     * Español
     */
    int LANGUAGE_ES = 7;

    /**
     * 한국어
     */
    int LANGUAGE_KR = 8;

    /**
     * reserve
     */
    int CUSTOM_LAN_1 = 11;

    int CUSTOM_LAN_2 = 12;

    int CUSTOM_LAN_3 = 13;

    int CUSTOM_LAN_4 = 14;

    int CUSTOM_LAN_5 = 15;

    /**
     * -1 lies outside 0 to 15, so it can't clash with any language code here.
     */
    int LANGUAGE_NONE = -1;

    /**
     * 16 is one above the highest code, 15; codes 9 and 10 are not assigned.
     */
    int LANGUAGE_NUM = 16;
}
