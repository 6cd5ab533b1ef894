/*
 * Splits a 16-character ASCII serial into fields: a number read from the first six characters in
 * reverse, region and line-code characters, a month and day, and a four-character suffix whose
 * reverse picks the serial type. The byte overload decodes ASCII and hands the text to the string
 * parser, which reports success as a boolean.
 */
package com.epson.gps.wellnesscommunication.serialnumber;

import java.io.UnsupportedEncodingException;

public final class SerialNumber {
    public String text;

    public int type;

    private int number;

    private String region;

    private String lineCode;

    private int month;

    private int day;

    private String suffix;

    public final boolean parse(byte[] source) {
        boolean result = true;
        try {
            result = this.parse(new String(source, "US-ASCII"));
        } catch (UnsupportedEncodingException ignored) {
            result = false;
        }
        return result;
    }

    private boolean parse(String source) {
        // A wrong length returns false before any field changes; after that, text is set first, so
        // a later NumberFormatException leaves text and some fields updated.
        if (source.length() != 16) {
            return false;
        }
        boolean result = true;
        this.text = source;
        try {
            // Characters 0-5 are reversed before parsing, so "123456" gives 654321; characters 6-7
            // are not read.
            this.number = Integer
                .parseInt((new StringBuffer(this.text.substring(0, 6).toString())).reverse().toString());
            this.region = this.text.substring(8, 9).toString();
            this.lineCode = this.text.substring(9, 10).toString();
            // The month is one character: 1-9 map to months 1-9, X, Y and W map to 10, 11 and 12,
            // and anything else maps to 0.
            final String monthTxt = this.text.substring(10, 11);
            if (monthTxt.equals("1")) {
                this.month = 1;
            } else if (monthTxt.equals("2")) {
                this.month = 2;
            } else if (monthTxt.equals("3")) {
                this.month = 3;
            } else if (monthTxt.equals("4")) {
                this.month = 4;
            } else if (monthTxt.equals("5")) {
                this.month = 5;
            } else if (monthTxt.equals("6")) {
                this.month = 6;
            } else if (monthTxt.equals("7")) {
                this.month = 7;
            } else if (monthTxt.equals("8")) {
                this.month = 8;
            } else if (monthTxt.equals("9")) {
                this.month = 9;
            } else if (monthTxt.equals("X")) {
                this.month = 10;
            } else if (monthTxt.equals("Y")) {
                this.month = 11;
            } else if (monthTxt.equals("W")) {
                this.month = 12;
            } else {
                this.month = 0;
            }
            // The day is a single digit, and a non-digit character throws so that parse returns
            // false.
            this.day = Integer.parseInt(this.text.substring(11, 12));
            // The suffix is reversed, so the characters "312E" give "E213" and type E213; any
            // other suffix gives STANDARD.
            this.suffix = (new StringBuffer(this.text.substring(12, 16).toString())).reverse().toString();
            switch (this.suffix) {
                case "E213":
                    this.type = SerialType.E213;
                    break;

                default:
                    this.type = SerialType.STANDARD;
                    break;
            }
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    @Override
    public final String toString() {
        return this.text;
    }

}
