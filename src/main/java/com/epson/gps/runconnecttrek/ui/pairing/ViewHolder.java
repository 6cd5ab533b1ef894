/*
 * Caches an option row's label and icon views as the row's tag.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    TextView nameView;
    ImageView iconView;

    ViewHolder() {
    }
}
