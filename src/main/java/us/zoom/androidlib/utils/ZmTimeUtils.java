package us.zoom.androidlib.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

public class ZmTimeUtils {

    /**
     * Calendar days from the day of time1 to the day of time2, in the local time zone: 0 for the
     * same day, 1 when time2 falls on the next day, negative when it lies before.
     */
    public static int dateDiff(long time1, long time2) {
        Calendar c1 = startOfDay(time1);
        Calendar c2 = startOfDay(time2);
        // Counted day by day so that daylight-saving changes do not shift the result.
        int days = 0;
        if (c1.before(c2)) {
            while (c1.before(c2)) {
                c1.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
        } else {
            while (c2.before(c1)) {
                c2.add(Calendar.DAY_OF_MONTH, 1);
                days--;
            }
        }
        return days;
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Caption for a time in milliseconds: only the time of day for today, the date and the time
     * for any other day.
     */
    public static String formatTimeCap(Context context, long time) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (dateDiff(time, System.currentTimeMillis()) != 0) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }
}
