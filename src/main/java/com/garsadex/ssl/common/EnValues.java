/*
 * Fills the shared Values.strings fields with the English texts for all eight authorization-check
 * outcomes, each ending with a forced logout notice.
 */
package com.garsadex.ssl.common;

public class EnValues {

    /**
     * Reached through Values.init_enUS, both from Values' static initializer and from
     * initStringIfNeeded; it assigns every field, so no text from another language is left behind.
     */
    public static void init() {
        Values.strings.AUTHOR_TIMER_CHECK_ERROR = "you authorization check failed, you account will be force lagout";
        Values.strings.AUTHOR_TIMER_CHECK_FREIZE = "you authorization is freize, you account will be force lagout";
        Values.strings.AUTHOR_TIMER_CHECK_NONE = "your device is not authorized, your account will be force logout";
        Values.strings.AUTHOR_TIMER_CHECK_PARAERROR = "you authorization check para error, you account will be force lagout";
        Values.strings.AUTHOR_TIMER_CHECK_RANDOM = "you authorization check random error, you account will be force lagout";
        Values.strings.AUTHOR_TIMER_CHECK_RANK_ERROR = "you connect device need more high authorization rank,  you account will be force lagout";
        Values.strings.AUTHOR_TIMER_CHECK_UNKONW = "you authorization check result unkonw, you account will be force lagout";
        Values.strings.AUTHOR_TIMER_CHECK_FAKE_NET = "author check net error，but server can connect, you account will be force lagout";
    }

}
