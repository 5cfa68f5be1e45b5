/*
 * Holds one shared, mutable Strings object. The static initializer fills it with English. On its
 * first call, initStringIfNeeded switches it to Chinese when the default locale language is "zh".
 * Later calls return at once, so a locale change after that first call is not applied.
 */
package com.garsadex.ssl.common;

import java.util.Locale;

public class Values {
    private static boolean sStringInited = false;
    private static int sCurrentLanguage = -1;
    private static final int LANG_EN_US = 0;
    private static final int LANG_ZH_CN = 1;
    public static Strings strings = new Strings();

    static {
        init_enUS();
    }

    public static void initStringIfNeeded() {
        if (sStringInited) {
            return;
        }
        sStringInited = true;
        // The language checks skip reloading a set that is already loaded.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh") && sCurrentLanguage != LANG_ZH_CN) {
            init_zhCN();
        } else if (sCurrentLanguage != LANG_EN_US) {
            init_enUS();
        }
    }

    private static void init_zhCN() {
        sCurrentLanguage = LANG_ZH_CN;
        CnValues.init();
    }

    private static void init_enUS() {
        sCurrentLanguage = LANG_EN_US;
        EnValues.init();
    }

    /**
     * Plain public fields written by CnValues or EnValues and read directly by callers.
     */
    public static class Strings {

        public String AUTHOR_TIMER_CHECK_ERROR;
        public String AUTHOR_TIMER_CHECK_RANK_ERROR;
        public String AUTHOR_TIMER_CHECK_PARAERROR;
        public String AUTHOR_TIMER_CHECK_NONE;
        public String AUTHOR_TIMER_CHECK_FREIZE;
        public String AUTHOR_TIMER_CHECK_RANDOM;
        public String AUTHOR_TIMER_CHECK_UNKONW;
        public String AUTHOR_TIMER_CHECK_FAKE_NET;

    }

}
