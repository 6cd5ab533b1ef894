/*
 * Turns UTC millisecond timestamps and lap summaries into display text: year, date, weekday, time,
 * and hours, minutes and seconds. Each method builds a fresh Calendar or formatter per call and
 * keeps no state between calls. The Calendar-based methods read their fields in UTC, not the
 * device's zone. Most results are resource-backed localizable strings (FormatString,
 * ResourceString); only formatYear returns a plain String.
 */
package com.epson.gps.runconnecttrek.text;

import com.epson.gps.common.util.UtcTimeZone;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.common.util.localestring.SystemDateFormatString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

import java.util.Calendar;

public final class DateText {

    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so
     * slot 0 is never read.
     */
    private static final int[] weekdayNames = new int[]{-1, R.string.weekday_sun, R.string.weekday_mon, R.string.weekday_tue, R.string.weekday_wed, R.string.weekday_thu, R.string.weekday_fri, R.string.weekday_sat};

    public static String formatYear(long utcTimeMillis) {
        Calendar calendar = Calendar.getInstance(UtcTimeZone.UTC);
        calendar.setTimeInMillis(utcTimeMillis);
        // Field 1 is Calendar.YEAR, taken in UTC, so near midnight on New Year it can differ from
        // the local year.
        return String.valueOf(calendar.get(1));
    }

    public static CharSequence formatDate(long utcTimeMillis) {
        SystemDateFormatString dateString = new SystemDateFormatString(utcTimeMillis);
        dateString.fieldMask = 6;
        return new FormatString(R.string.date_format, new Object[]{dateString});
    }

    public static final CharSequence formatWeekday(long utcTimeMillis) {
        Calendar calendar = Calendar.getInstance(UtcTimeZone.UTC);
        calendar.setTimeInMillis(utcTimeMillis);
        // Field 7 is DAY_OF_WEEK in UTC; for example, a Wednesday gives 4 and so weekday_wed.
        return new ResourceString(weekdayNames[calendar.get(7)]);
    }

    public static CharSequence formatTime(long utcTimeMillis) {
        Calendar calendar = Calendar.getInstance(UtcTimeZone.UTC);
        calendar.setTimeInMillis(utcTimeMillis);
        // Fields 11 and 12 are HOUR_OF_DAY (0 to 23) and MINUTE, both in UTC.
        return new FormatString(R.string.time_format, new Object[]{Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12))});
    }

    public static CharSequence formatLapSummary(ItemGroup group) {
        // Only the group's last summary is used; its hours, minutes and seconds go into the format
        // unchanged.
        SessionSummary summary = group.last();
        int hours = summary.hours;
        int minutes = summary.minutes;
        int seconds = summary.seconds;
        return new FormatString(R.string.lap_summary_format, new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
    }
}
