package us.zoom.androidlib.utils;

import java.util.Locale;

/**
 * Sort keys for names. There is no pinyin table here: the key is the name upper-cased in the
 * locale, so names group by their upper-cased first letter and sort case-insensitively.
 */
public class ZmPinyinUtils {

    public static String getSortKey(String name, Locale locale) {
        if (name == null) {
            return "";
        }
        return name.toUpperCase(locale != null ? locale : Locale.getDefault());
    }
}
