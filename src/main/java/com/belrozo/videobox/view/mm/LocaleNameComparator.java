package com.belrozo.videobox.view.mm;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders rows by screen name as the locale sorts, ignoring case and accents.
 */
public class LocaleNameComparator implements Comparator<MMBuddyItem> {

    private final Collator collator;

    public LocaleNameComparator(Locale locale) {
        collator = Collator.getInstance(locale);
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(MMBuddyItem lhs, MMBuddyItem rhs) {
        return collator.compare(lhs.screenName == null ? "" : lhs.screenName, rhs.screenName == null ? "" : rhs.screenName);
    }
}
