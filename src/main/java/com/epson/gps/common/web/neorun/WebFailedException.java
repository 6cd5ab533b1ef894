/*
 * Describes a failed web call by a Type, a numeric code and a detail text, and can pass through a
 * Parcel. Static factories set the fields for each kind of failure. Types tied to a server error
 * carry that code as a string, and fromCode maps a server string back to its Type. A Parcel
 * carries type, code, detail and message in that order, and WebFailedExceptionCreator reads them
 * back in the same order.
 */
package com.epson.gps.common.web.neorun;

import android.os.Parcel;
import android.os.Parcelable;

import com.epson.gps.common.util.ParcelUtils;
import com.epson.gps.common.util.StringUtils;

public class WebFailedException extends Exception implements Parcelable {
    public enum Type implements Parcelable {
        ERR_SYSTEM,

        ERR_NETWORK_CONNECTION,

        ERR_HTTP,

        /**
         * Constants with a string hold the server's error code; the others take "" through the
         * no-argument constructor.
         */
        ERR_SV_1003_WEB_AUTH_FAILED("1003"),

        ERR_SV_1012_ACCOUNT_NOT_FINISHED("1012"),

        ERR_SV_1004_WEB_AUTH_LONG_LOGIN_ID("1004"),

        ERR_SV_1005_WEB_AUTH_INVALIDATE_LOGIN_ID("1005"), ERR_SV_1006_WEB_AUTH_EXIST_LOGIN_ID(
                "1006"), ERR_SV_1007_WEB_AUTH_LONG_LOGIN_PWD("1007"), ERR_SV_1008_WEB_AUTH_INVALIDATE_LOGIN_PWD(
                "1008"), ERR_SV_1009_WEB_AUTH_LONG_MAIL_ADDR("1009"), ERR_SV_1010_WEB_AUTH_EXIST_MAIL_ADDR(
                "1010"), ERR_SV_1011_WEB_AUTH_INVALIDATE_MAIL_ADDR("1011"),

        ERR_SV_2000_PARSE_XML("2000"),

        ERR_SV_2001_GPS_DATA_PARSE("2001"),

        ERR_SV_2002_TRAINING_TIME("2002"),

        ERR_SV_2003_ACTIVITY_DATA_PARSE("2003"),

        ERR_SV_2004_NOT_FOUND_PREVIOUS_DATA("2004"),

        ERR_SV_2005_DIFFERENT_FORMAT_PREVIOUS_DATA(
                "2005"), ERR_SV_2901_TRAINING_DATA_REGISTER_FAILED("2901"), ERR_SV_2902_CREATE_ACCOUNT_FAILED(
                "2902"), ERR_SV_2904_ACTIVITY_DATA_REGISTER_FAILED("2904"),

        ERR_SV_9001_SESSION("9001"), ERR_SV_9002_GPS_MEASUREMENT_RECEIVE(
                "9002"), ERR_SV_9003_DATA_LIMIT_OVER("9003"), ERR_SV_9004_VERSION("9004"), ERR_SV_9900_UNKNOWN(
                "9900"),

        ERR_SV_ILLEGAL_RESPONSE,

        ERR_SV_ILLEGAL_RESPONSE_XML,

        ERR_SV_UNDEFINED_NACK_CODE,

        ERR_SV_ILLEGAL,

        ERR_SV_MAINTENANCE;

        public final String code;

        Type(String code) {
            this.code = code;
        }

        Type() {
            this("");
        }

        /**
         * Example: "2001" gives ERR_SV_2001_GPS_DATA_PARSE, while "1234", null or a blank string
         * gives ERR_SV_UNDEFINED_NACK_CODE. Types whose code is "" can never be returned, since
         * blank input is rejected first.
         */
        public static Type fromCode(String code) {
            if (!StringUtils.isBlank(code)) {
                for (Type type : values()) {
                    if (code.equals(type.code)) {
                        return type;
                    }
                }
            }
            return ERR_SV_UNDEFINED_NACK_CODE;
        }

        /**
         * True only for constants built with a server code string.
         */
        public final boolean hasCode() {
            return !StringUtils.isBlank(code);
        }

        public final boolean isParseError() {
            switch (this) {
                case ERR_SV_2001_GPS_DATA_PARSE:
                case ERR_SV_2002_TRAINING_TIME:
                case ERR_SV_2003_ACTIVITY_DATA_PARSE:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            // Only the ordinal is written, and the creator indexes values() with it, so both sides
            // need the same constant order.
            out.writeInt(ordinal());
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        public static final Creator<Type> CREATOR = new WebFailedExceptionTypeCreator();
    }

    public Type type;

    /**
     * Holds the HTTP status for httpError and 200 for failures reported inside a server response;
     * stays 0 otherwise.
     */
    public int code = 0;

    String detail;

    private WebFailedException() {
    }

    WebFailedException(String message) {
        super(message);
    }

    private WebFailedException(Throwable cause) {
        super(cause);
    }

    public static WebFailedException ofSystem(Throwable e) {
        WebFailedException ex = new WebFailedException(e);
        ex.type = Type.ERR_SYSTEM;
        return ex;
    }

    public static WebFailedException newNetworkConnectionError() {
        return networkConnectionError(null);
    }

    public static WebFailedException networkConnectionError(Throwable e) {
        WebFailedException ex = new WebFailedException(e);
        ex.type = Type.ERR_NETWORK_CONNECTION;
        return ex;
    }

    public static WebFailedException httpError(int code) {
        WebFailedException ex = new WebFailedException();
        ex.type = Type.ERR_HTTP;
        ex.code = code;
        return ex;
    }

    public static WebFailedException illegal() {
        // The cast makes a null argument choose the Throwable constructor over the String one.
        WebFailedException ex = new WebFailedException((Throwable) null);
        ex.type = Type.ERR_SV_ILLEGAL;
        ex.code = 200;
        ex.detail = null;
        return ex;
    }

    public static WebFailedException fromServerCode(String stringCode, String message) {
        WebFailedException ex = new WebFailedException();
        ex.type = Type.fromCode(stringCode);
        // 200 marks a failure the server reported inside a successful HTTP reply.
        ex.code = 200;
        ex.detail = message;
        return ex;
    }

    public static WebFailedException illegalResponse(String message, Throwable cause) {
        WebFailedException ex = new WebFailedException(cause);
        ex.type = Type.ERR_SV_ILLEGAL_RESPONSE;
        ex.code = 200;
        ex.detail = message;
        return ex;
    }

    public static WebFailedException illegalResponseXml(String message) {
        WebFailedException ex = new WebFailedException();
        ex.type = Type.ERR_SV_ILLEGAL_RESPONSE_XML;
        ex.code = 200;
        ex.detail = message;
        return ex;
    }

    public final boolean isAccountNotFinished() {
        return type == Type.ERR_SV_1012_ACCOUNT_NOT_FINISHED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The cause is not written. For exceptions built with a cause, getMessage is the cause's
        // toString text, so that text survives as the message.
        ParcelUtils.writeObject(out, flags, type);
        ParcelUtils.writeObject(out, flags, code);
        ParcelUtils.writeObject(out, flags, detail);
        ParcelUtils.writeObject(out, flags, getMessage());
    }

    public static final Creator<WebFailedException> CREATOR = new WebFailedExceptionCreator();
}
