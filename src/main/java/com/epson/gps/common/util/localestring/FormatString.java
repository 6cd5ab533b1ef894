/*
 * Holds a format pattern and its arguments, and applies String.format on each toString call, so a
 * pattern given as a resource id is read as text only when the string is read. A Parcel carries
 * the argument count, the pattern and then each argument.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

import com.epson.gps.common.util.ParcelUtils;

public class FormatString implements Parcelable, LocaleString {
    /**
     * Wraps the id in a ResourceString and uses it as the pattern.
     */
    public FormatString(int resId, Object... args) {
        this(new ResourceString(resId), args);
    }

    public FormatString(CharSequence format, Object... args) {
        this.format = format;
        this.args = args;
    }

    private final CharSequence format;

    private final Object[] args;

    @Override
    public String toString() {
        return String.format(format.toString(), args);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(args.length);
        ParcelUtils.writeObject(out, flags, format);
        for (Object arg : args) {
            ParcelUtils.writeObject(out, flags, arg);
        }
    }

    FormatString(Parcel in) {
        // The count is read first because the args array must be allocated before the pattern and
        // arguments that follow it.
        int size = in.readInt();
        this.args = new Object[size];
        this.format = (CharSequence) ParcelUtils.readObject(in);
        for (int i = 0; i < size; i++) {
            this.args[i] = ParcelUtils.readObject(in);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormatString> CREATOR = new FormatStringCreator();
}
