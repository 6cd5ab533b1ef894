/*
 * A generic base for watch records. Subclasses fix the type id at construction and implement both
 * conversions between their fields and bytes, keeping the bytes in the protected raw field.
 */
package com.epson.gps.wellnesscommunication.data;

/**
 * A record of the watch: its data-class id and its bytes in the watch's layout.
 */
public abstract class BaseDevice<T> {
    /** The data-class id (for example 0x5112 for a session summary). */
    public final int type;

    /** The record's bytes, as last parsed or encoded. */
    protected byte[] raw;

    protected BaseDevice(int type) {
        this.type = type;
    }

    /** Encodes the fields into the watch's layout; null when a field cannot be encoded. */
    public abstract byte[] toBytes();

    /** Decodes the watch's bytes into the fields; returns this, or null for a rejected layout. */
    public abstract Object parse(byte[] raw);
}
