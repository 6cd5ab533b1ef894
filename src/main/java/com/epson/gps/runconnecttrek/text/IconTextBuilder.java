/*
 * Builds text led by a help icon: a single space carries an IconSpan, which draws in its place,
 * and the given text follows it.
 */
package com.epson.gps.runconnecttrek.text;

import android.content.Context;
import android.text.SpannableStringBuilder;

public final class IconTextBuilder extends SpannableStringBuilder {

    public IconTextBuilder(Context context, CharSequence text) {
        IconSpan iconSpan = new IconSpan(this, context);
        this.append(" ");
        this.setSpan(iconSpan, this.length() - 1, this.length(), 0);
        this.append(text);
    }
}
