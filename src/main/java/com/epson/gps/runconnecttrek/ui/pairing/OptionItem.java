/*
 * Holds one option row's label, id and icon resource; toString returns the label text, which
 * OptionListAdapter displays.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

final class OptionItem
{
    private final CharSequence label;
    final int id;
    final int iconRes;
    final PairingFragment owner;

    public OptionItem(final PairingFragment owner, final CharSequence label, final int id, final int iconRes) {
        this.owner = owner;
        this.label = label;
        this.id = id;
        this.iconRes = iconRes;
    }

    public final String toString() {
        return this.label.toString();
    }
}
