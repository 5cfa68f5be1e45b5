package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers; all times are in the device's time zone.
 */
public class TimeUtil {

    private static final String TAG = "TimeUtil";

    /**
     * The current year, e.g. "2024".
     */
    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Splits a millisecond timestamp into {year, month, day} without leading zeros, e.g. {"2024", "9", "22"}.
     * Returns null when the text is not a number.
     */
    public static String[] timestamp(String millis) {
        long time;
        try {
            time = Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "not a timestamp: " + millis);
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new String[]{
                String.valueOf(calendar.get(Calendar.YEAR)),
                String.valueOf(calendar.get(Calendar.MONTH) + 1),
                String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))};
    }

    /**
     * Parses "year-month-day-hour-minute-second", e.g. "2024-9-22-00-00-00", into milliseconds; 0 if it
     * cannot be read.
     */
    public static long dataOne(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        try {
            Date date = format.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            LogUtil.e(TAG, "cannot parse time: " + time);
            return 0;
        }
    }

    public static String getStringForMillis(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Date with hour and minute, following the device's 12/24-hour setting.
     */
    public static String getTimeFormat6(Context context) {
        if (DateFormat.is24HourFormat(context)) {
            return "yyyy-MM-dd HH:mm";
        }
        return "yyyy-MM-dd hh:mm a";
    }

    /**
     * The time in milliseconds the given number of days from now.
     */
    public static long getTimeInMillisDaysAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }
}
