/*
 * Formats an instant as a numeric date that follows the device's date order and delimiter, showing
 * only the year, month and day fields selected in fieldMask. The instant, the zone's offset in
 * milliseconds and the mask are what a Parcel carries. After unparcelling, the zone is rebuilt
 * from that fixed offset alone.
 */
package com.epson.gps.common.util.localestring;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.UtcTimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class SystemDateFormatString implements Parcelable, LocaleString {
    private final long time;

    private final long offset;

    // Bit 1: year, bit 2: month, bit 4: day
    public int fieldMask = 7;

    private final TimeZone timeZone;

    public SystemDateFormatString(long time, TimeZone tz) {
        this.time = time;
        // The zone's offset at this instant, DST included only when in force. Only this fixed
        // offset, not tz, is written to a Parcel.
        offset = tz.getOffset(time);
        this.timeZone = tz;
    }

    public SystemDateFormatString(long time) {
        // With no zone given the offset is 0, so the date is shown in UTC.
        this(time, 0L);
    }

    private SystemDateFormatString(long time, long offset) {
        this.time = time;
        this.offset = offset;
        // Example: an offset of 32400000 ms (nine hours) gives a SimpleTimeZone with that fixed
        // raw offset and no daylight rule.
        this.timeZone = offset == 0 ? UtcTimeZone.UTC : new SimpleTimeZone((int) offset, "");
    }

    @Override
    public String toString() {
        Application app = AppInfo.getApplication();
        SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateFormat(app);
        // Removing the letters leaves only the delimiters, e.g. "MM/dd/yyyy" becomes "//" and the
        // delimiter is '/'. This needs at least one non-letter character in the device pattern.
        String pattern = df.toPattern().replaceAll("[a-zA-Z]", "");
        char delim = pattern.charAt(0);

        char[] order = DateFormat.getDateFormatOrder(app);

        ArrayList<String> list = new ArrayList<>();
        // Example: order M, d, y with fieldMask 3 (year and month) yields "MM" then "yyyy", joined
        // as "MM/yyyy".
        for (int i = 0; i < order.length; i++) {
            if (order[i] == 'y' && (this.fieldMask & 1) != 0) {
                list.add("yyyy");
            }
            if (order[i] == 'M' && (this.fieldMask & 2) != 0) {
                list.add("MM");
            }
            if (order[i] == 'd' && (this.fieldMask & 4) != 0) {
                list.add("dd");
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(delim);
            }
        }

        // The pattern built above replaces the device pattern, so fields are always zero-padded
        // numbers with a four-digit year.
        df = new SimpleDateFormat(sb.toString());
        df.setTimeZone(timeZone);

        return df.format(new Date(time));
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.time);
        out.writeLong(this.offset);
        out.writeInt(this.fieldMask);
    }

    SystemDateFormatString(Parcel in) {
        // Java evaluates the arguments left to right, so time is read before offset, the order
        // writeToParcel uses; the mask comes last.
        this(in.readLong(), in.readLong());
        this.fieldMask = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemDateFormatString> CREATOR = new SystemDateFormatStringCreator();
}
