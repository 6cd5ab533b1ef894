/*
 * Rebuilds a WebFailedException from a Parcel, reading type, code, detail and message in the order
 * writeToParcel wrote them. It builds the result with the message constructor, so the rebuilt
 * exception has no cause. The code arrives as an Integer and is unboxed.
 */
package com.epson.gps.common.web.neorun;

import android.os.Parcel;
import android.os.Parcelable;

import com.epson.gps.common.util.ParcelUtils;

final class WebFailedExceptionCreator implements Parcelable.Creator<WebFailedException> {
    @Override
    public final WebFailedException[] newArray(int size) {
        return new WebFailedException[size];
    }

    @Override
    public final WebFailedException createFromParcel(Parcel source) {
        WebFailedException.Type type = (WebFailedException.Type) ParcelUtils.readObject(source);
        int code = (Integer) ParcelUtils.readObject(source);
        String detail = (String) ParcelUtils.readObject(source);
        String message = (String) ParcelUtils.readObject(source);
        WebFailedException ex = new WebFailedException(message);
        ex.type = type;
        ex.code = code;
        ex.detail = detail;
        return ex;
    }
}
