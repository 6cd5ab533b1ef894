/*
 * Draws the help icon inline with text as a square as high as the paint's text. getSize reserves
 * 1.25 times that height of width. draw keeps the drawable only through a weak reference, so it
 * can be reclaimed and then reloaded. IconTextBuilder attaches it to a one-space placeholder.
 */
package com.epson.gps.runconnecttrek.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.epson.gps.runconnecttrek.R;

import java.lang.ref.WeakReference;

final class IconSpan extends ImageSpan {

    private int alignment = 0;
    private WeakReference<Drawable> drawableRef;
    final IconTextBuilder owner;

    public IconSpan(IconTextBuilder signature, Context context) {
        super(context, R.drawable.icon_help);
        this.owner = signature;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // With ascent -20 and descent 4 the text height is 24, so the span claims (int)(24 * 1.25)
        // = 30 pixels.
        return (int)((double)(metrics.descent - metrics.ascent) * 1.25D);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Object cached = null;
        if(this.drawableRef != null) {
            cached = this.drawableRef.get();
        }

        Drawable drawable = (Drawable)cached;
        // Loads through getDrawable only when nothing was cached yet or the weak reference has
        // been cleared.
        if(cached == null) {
            drawable = this.getDrawable();
            this.drawableRef = new WeakReference<>(drawable);
        }

        // The icon is a square as high as the text; it is centred in the remaining line height.
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        float lineGap = (float)(metrics.bottom - metrics.top);
        float iconSize = (float)(metrics.descent - metrics.ascent);
        lineGap -= iconSize;
        // With top -24 and bottom 6 the line is 30 high; minus the 24-pixel icon this leaves 6, so
        // the icon moves down 3.
        float offsetY = lineGap / 2.0F;
        drawable.setBounds(new Rect(0, 0, (int)iconSize, (int)iconSize));
        float left = x;
        if(this.alignment == 1) {
            left = x + lineGap;
        }

        // save and restore undo the translate, so drawing that follows on this canvas is not
        // shifted.
        canvas.save();
        canvas.translate(left, offsetY + 0.0F);
        drawable.draw(canvas);
        canvas.restore();
    }
}
