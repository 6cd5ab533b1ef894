/*
 * Base for records that serialize fixed-layout commands into a heap ByteBuffer. A subclass calls
 * allocate once with its body size. It then places each field at an absolute offset with
 * writeValue or writeBytes and combines the boolean results.
 */
package com.epson.gps.wellnesscommunication.command;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;

public abstract class BufferWriter {
    /**
     * Null until allocate runs, and every write needs it set.
     */
    protected ByteBuffer buffer = null;

    /**
     * Example: a body size of 15 gives a 20-byte buffer.
     */
    protected final void allocate(long commandSize) {
        // One byte for the command id and four for the command size precede the body
        this.buffer = ByteBuffer.allocate((int)commandSize + 1 + 4);
    }

    protected final boolean writeValue(long value, int offset, int length) {
        return this.writeBytes(ByteCodec.encode(value, length), offset, length);
    }

    /**
     * Puts bytes[0..length) at buffer positions offset onward with absolute puts, so the position
     * never moves. It returns false at the first failed byte and leaves earlier bytes written. A
     * source array shorter than length also gives false, because its index error is an
     * IndexOutOfBoundsException too.
     */
    protected final boolean writeBytes(byte[] bytes, int offset, int length) {
        boolean result = false;
        int index = 0;

        while(true) {
            if (index < length) {
                try {
                    this.buffer.put(index + offset, bytes[index]);
                } catch (IndexOutOfBoundsException e) {
                    break;
                } catch (ReadOnlyBufferException e) {
                    break;
                } catch (BufferOverflowException e) {
                    break;
                }

                ++index;
                continue;
            }

            result = true;
            break;
        }

        this.buffer.array();
        return result;
    }
}
