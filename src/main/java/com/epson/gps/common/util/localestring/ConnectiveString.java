/*
 * Joins a growing list of text parts into one string, with the separator only between neighbouring
 * parts. Each read (toString, length, charAt, subSequence) rebuilds the text from the current
 * parts, so a later append shows up in later reads. A Parcel carries the part count, the separator
 * and then each part, and the Parcel constructor reads them in that same order.
 */
package com.epson.gps.common.util.localestring;

import android.os.Parcel;
import android.os.Parcelable;

import com.epson.gps.common.util.ParcelUtils;

import java.util.ArrayList;

public class ConnectiveString implements Parcelable, LocaleString {
    private final CharSequence separator;

    private final ArrayList<CharSequence> parts = new ArrayList<>();

    public ConnectiveString(CharSequence separator) {
        this.separator = separator;
    }

    public ConnectiveString() {
        this("");
    }

    /**
     * Adds the parts in argument order and returns this so calls can be chained; with no arguments
     * nothing changes.
     */
    public final ConnectiveString append(CharSequence... strs) {
        for (CharSequence str : strs) {
            parts.add(str);
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example: separator ", " and parts a, b, c give "a, b, c"; with no parts the result is
        // "". Each part must be non-null, since toString is called on it.
        for (int i = 0, size = parts.size(); i < size; i++) {
            sb.append(parts.get(i).toString());
            if (i < size - 1) {
                sb.append(separator.toString());
            }
        }
        return sb.toString();
    }

    @Override
    public int length() {
        return toString().length();
    }

    @Override
    public char charAt(int index) {
        return toString().charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The count comes first so the reader knows how many parts follow the separator.
        out.writeInt(parts.size());
        ParcelUtils.writeObject(out, flags, separator);
        for (CharSequence part : parts) {
            ParcelUtils.writeObject(out, flags, part);
        }
    }

    ConnectiveString(Parcel in) {
        int size = in.readInt();
        this.separator = (CharSequence) ParcelUtils.readObject(in);
        for (int i = 0; i < size; i++) {
            this.parts.add((CharSequence) ParcelUtils.readObject(in));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConnectiveString> CREATOR = new ConnectiveStringCreator();
}
