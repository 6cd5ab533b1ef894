/*
 * Decodes the first four bytes of a reply at construction, so an array shorter than four bytes
 * throws ArrayIndexOutOfBoundsException.
 */
package com.epson.gps.wellnesscommunication.data;

/**
 * The watch's answer to the session open and close commands: a type, a subtype and a code
 * (u16, little-endian).
 */
public final class ResponsePacket {
    public static final class Header {
        public int type;
        public int subtype;
    }

    public static final class Body {
        public int code;
    }

    public final Header header = new Header();
    public final Body body = new Body();

    public ResponsePacket(byte[] p) {
        // type and subtype keep the sign of the byte, so 0x80 to 0xFF read as -128 to -1.
        header.type = p[0];
        header.subtype = p[1];
        // The code is masked to the range 0 to 65535. For example, bytes 0x01 and 0x02 give 0x0201
        // = 513.
        body.code = (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
    }
}
