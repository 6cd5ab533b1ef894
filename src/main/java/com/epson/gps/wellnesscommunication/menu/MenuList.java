/*
 * Holds a menu as a list of entries and converts it to and from a flat byte array of 12 bytes per
 * entry, with each entry decoded as an IndexMenu.
 */
package com.epson.gps.wellnesscommunication.menu;

import java.util.ArrayList;
import java.util.Arrays;

public final class MenuList extends MenuBase {

    public MenuList() {
        super();
    }

    @Override
    public final byte[] toBytes() {

        if (this.items == null) {
            return null;
        }

        // dataSize = 12 * items.count
        this.raw = new byte[12 * this.items.size()];
        Arrays.fill(this.raw, (byte) 0xFF);

        // Entry ii lands at offset ii * 12; one entry that fails to encode, such as one with an
        // UNKNOWN level, makes the whole result null.
        for (int ii = 0; ii < this.items.size(); ii++) {
            byte[] data = this.items.get(ii).toBytes();
            if (data == null) {
                return null;
            }

            System.arraycopy(data, 0, this.raw, 0 + ii * 12, 12);
        }

        return this.raw;
    }

    @Override
    public final Object parse(byte[] raw) {
        this.raw = raw;

        // dataSize = 12 * items.count
        int count = raw.length / 12;
        // raw is stored before this check, and a length not divisible by 12 returns null with
        // items unchanged; 36 bytes give three entries, 0 bytes an empty list.
        if (raw.length % 12 != 0) {
            return null;
        }
        ArrayList<MenuItemBase> listMenu = new ArrayList<>();

        for (int ii = 0; ii < count; ii++) {
            MenuItemBase temp = new IndexMenu();
            byte[] subBuf = new byte[12];

            System.arraycopy(raw, 0 + ii * 12, subBuf, 0, 12);
            temp.parse(subBuf);
            listMenu.add(temp);
        }
        this.items = listMenu;
        return this;
    }
}
