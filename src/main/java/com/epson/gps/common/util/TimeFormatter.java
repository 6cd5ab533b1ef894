/*
 * Builds a UTC instant from calendar fields and formats it as date text followed by the hour and
 * minute. Seconds are set in the instant but do not appear in the output.
 */
package com.epson.gps.common.util;

import com.epson.gps.common.util.localestring.ConnectiveString;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.common.util.localestring.SystemDateFormatString;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeFormatter {
    public static CharSequence formatDateTime(int year, int month, int date, int hour, int minute, int seconds) {
        final Calendar outtime = Calendar.getInstance(UtcTimeZone.UTC);
        outtime.set(Calendar.YEAR, year);
        // The month argument is 1-based and Calendar months are 0-based, so 1 becomes index 0.
        outtime.set(Calendar.MONTH, month - 1);
        outtime.set(Calendar.DATE, date);
        outtime.set(Calendar.HOUR_OF_DAY, hour);
        outtime.set(Calendar.MINUTE, minute);
        outtime.set(Calendar.SECOND, seconds);
        // Milliseconds are zeroed so the instant does not keep the current time's milliseconds
        // from getInstance.
        outtime.set(Calendar.MILLISECOND, 0);
        outtime.add(Calendar.MINUTE, 0);
        outtime.add(Calendar.MINUTE, 0);
        final long dateTime = outtime.getTime().getTime();
        final TimeZone tz = UtcTimeZone.UTC;
        final CharSequence output1 = new SystemDateFormatString(dateTime, tz);

        // The same UTC zone is used again, so the hour and minute read here equal the inputs after
        // the lenient Calendar normalizes them. For example, minute 60 rolls over into the next
        // hour.
        final Calendar cal = Calendar.getInstance(tz);
        cal.setTimeInMillis(dateTime);
        // Zero-pads each value: hour 9 and minute 7 give "09:07".
        final CharSequence output2 = new FormatString("%1$02d:%2$02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

        // The date text and the time text are passed to ConnectiveString built with " ".
        return new ConnectiveString(" ").append(output1, output2);
    }
}
