/*
 * Keeps one user's settings: the current org code, birthday and join-date card data, and the years
 * stored for card clicks. All values are strings. Every read and write goes through
 * getPreferences, which picks a file named after the user id currently stored by LoginUserInfo.
 * Values therefore follow whoever is logged in at the moment of the call, and nothing is cached
 * here.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the logged-in user: the current organization and the birthday / anniversary card data.
 */
public class PersonalShareInfo {

    /**
     * The logged-in user's id is appended to this prefix to name the file.
     */
    private static final String SP_PERSONAL = "SP_PERSONAL_";

    private static final String KEY_CURRENT_ORG = "current_org";

    private static final String KEY_BIRTHDAY = "card_birthday";

    private static final String KEY_JOIN_DATE = "card_join_date";

    private static final String KEY_GENDER = "card_gender";

    private static final String KEY_CARD_NAME = "card_name";

    private static final String KEY_JOIN_DATE_CLICK_YEAR = "join_date_card_click_year";

    private static final String KEY_BIRTHDAY_CLICK_YEAR_YESTERDAY = "birthday_card_click_year_yesterday";

    private static final String KEY_BIRTHDAY_CLICK_YEAR_TODAY_OR_TOMORROW = "birthday_card_click_year_today_or_tomorrow";

    private static final PersonalShareInfo sInstance = new PersonalShareInfo();

    public static PersonalShareInfo getInstance() {
        return sInstance;
    }

    /**
     * One file per logged-in user.
     */
    private SharedPreferences getPreferences(Context context) {
        // The user id is read on every call, so a new login switches files at once. User "u1" uses
        // "SP_PERSONAL_u1". With no stored id, LoginUserInfo gives "", so the file is
        // "SP_PERSONAL_" and is shared by every call made while logged out.
        return context.getSharedPreferences(SP_PERSONAL + LoginUserInfo.getInstance().getLoginUserId(context), Context.MODE_PRIVATE);
    }

    private String getString(Context context, String key) {
        // Every getter returns "" for a key that was never set.
        return getPreferences(context).getString(key, "");
    }

    private void putString(Context context, String key, String value) {
        // apply() updates memory at once, so a following get sees the new value even before the
        // disk write ends.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public String getCurrentOrg(Context context) {
        return getString(context, KEY_CURRENT_ORG);
    }

    public void setCurrentOrg(Context context, String orgCode) {
        putString(context, KEY_CURRENT_ORG, orgCode);
    }

    public String getBirthdayTime(Context context) {
        return getString(context, KEY_BIRTHDAY);
    }

    public void setBirthdayTime(Context context, String birthday) {
        putString(context, KEY_BIRTHDAY, birthday);
    }

    /**
     * Reads the same key that setJoinDateTime writes.
     */
    public String getJoinDateyTime(Context context) {
        return getString(context, KEY_JOIN_DATE);
    }

    public void setJoinDateTime(Context context, String joinDate) {
        putString(context, KEY_JOIN_DATE, joinDate);
    }

    public String getGender(Context context) {
        return getString(context, KEY_GENDER);
    }

    public void setGender(Context context, String gender) {
        putString(context, KEY_GENDER, gender);
    }

    public String getCardName(Context context) {
        return getString(context, KEY_CARD_NAME);
    }

    public void setCardName(Context context, String name) {
        putString(context, KEY_CARD_NAME, name);
    }

    public String getJoinDateCardClickYear(Context context) {
        return getString(context, KEY_JOIN_DATE_CLICK_YEAR);
    }

    /**
     * The year is stored as text, exactly as passed in.
     */
    public void setJoinDateCardClickYear(Context context, String year) {
        putString(context, KEY_JOIN_DATE_CLICK_YEAR, year);
    }

    public String getBirthdayCardClickYearCriteriaYesterday(Context context) {
        return getString(context, KEY_BIRTHDAY_CLICK_YEAR_YESTERDAY);
    }

    /**
     * The year is kept under its own key, apart from the today-or-tomorrow year below, so setting
     * one does not change the other.
     */
    public void setBirthdayCardClickYearCriteriaYesterday(Context context, String year) {
        putString(context, KEY_BIRTHDAY_CLICK_YEAR_YESTERDAY, year);
    }

    public String getBirthdayCardClickYearCriteriaTodayOrTomorrow(Context context) {
        return getString(context, KEY_BIRTHDAY_CLICK_YEAR_TODAY_OR_TOMORROW);
    }

    public void setBirthdayCardClickYearCriteriaTodayOrTomorrow(Context context, String year) {
        putString(context, KEY_BIRTHDAY_CLICK_YEAR_TODAY_OR_TOMORROW, year);
    }
}
