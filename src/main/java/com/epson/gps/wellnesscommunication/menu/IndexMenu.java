/*
 * Encodes and decodes one 12-byte menu entry: start page in bytes 0-3, end page in bytes 4-7, and
 * a level code in bytes 8-11, where 0, 1 and 2 stand for LEVEL_1, LEVEL_2 and LEVEL_3.
 */
package com.epson.gps.wellnesscommunication.menu;

import com.epson.gps.wellnesscommunication.util.ByteCodec;

import java.util.Arrays;

public final class IndexMenu extends MenuItemBase {

    public IndexMenu() {
        super();
        this.raw = new byte[12];
    }

    @Override
    public final byte[] toBytes() {
        // dataSize = 12
        this.raw = new byte[12];
        Arrays.fill(this.raw, (byte) 0xFF);

        System.arraycopy(ByteCodec.intToBytes(this.startPage, 4), 0, this.raw, 0, 4);
        System.arraycopy(ByteCodec.intToBytes(this.endPage, 4), 0, this.raw, 4, 4);
        int level;
        // level is used 1-based as an index into LEVEL_CASES; UNKNOWN, or any slot left at 0,
        // falls to default, so the whole encode returns null.
        switch (MenuLevelSwitchMap.LEVEL_CASES[this.level - 1]) {
            case 1:
                level = 0;
                break;

            case 2:
                level = 1;
                break;

            case 3:
                level = 2;
                break;

            default:
                return null;
        }
        // The level code always takes four bytes even though only the values 0-2 are written.
        System.arraycopy(ByteCodec.intToBytes(level, 4), 0, this.raw, 8, 4);
        return this.raw;
    }

    @Override
    public final Object parse(byte[] raw) {
        this.raw = raw;

        // dataSize = 12
        this.startPage = (int) ByteCodec.bytesToNumber(raw, 0, 4);
        this.endPage = (int) ByteCodec.bytesToNumber(raw, 4, 4);
        int level = (int) ByteCodec.bytesToNumber(raw, 8, 4);
        // Any code other than 0-2 becomes UNKNOWN, and such an entry cannot be encoded again.
        switch (level) {
            case 0:
                this.level = MenuLevel.LEVEL_1;
                break;

            case 1:
                this.level = MenuLevel.LEVEL_2;
                break;

            case 2:
                this.level = MenuLevel.LEVEL_3;
                break;

            default:
                this.level = MenuLevel.UNKNOWN;
                break;
        }
        return this;
    }
}
