/*
 * A TextView that keeps its text apart from what is displayed, as either a ResourceString from a
 * resource id or a plain CharSequence. refresh writes that text's toString() into the view. The
 * constructor reads the initial value from the layout, and both setters store and refresh
 * immediately. The text field is protected, so subclasses can change it before calling refresh.
 */
package com.epson.gps.common.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.epson.gps.common.app.AndroidStyleable;
import com.epson.gps.common.util.localestring.ResourceString;

/**
 * Custom text view.
 *
 * @see TextView
 */
public class CustomTextView
    extends TextView implements TextCharSequenceSettable, Refreshable {

    /**
     * Text.
     */
    protected CharSequence text;

    /**
     * Constructor.
     *
     * @param context
     *            Context.
     * @param attrs
     *            AttributeSet.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray must be recycled after reading, which happens below.
        TypedArray ta = context.obtainStyledAttributes(attrs, AndroidStyleable.TEXT_VIEW);
        final TypedValue value = new TypedValue();
        if (ta.getValue(AndroidStyleable.TEXT_VIEW_TEXT, value)) {
            // A resource reference has a non-zero id and is kept as a ResourceString. A literal
            // string has id 0 and is stored directly.
            if (value.resourceId != 0) {
                this.text = new ResourceString(value.resourceId);
            } else {
                this.text = value.string;
            }
        }
        // If the attribute is missing, text stays null until a setter is called.
        ta.recycle();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.epson.gps.common.app.widget.TextCharSequenceSettable#setTextId(int)
     */
    @Override
    public void setTextId(int id) {
        this.text = new ResourceString(id);
        this.refresh();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.epson.gps.common.app.widget.TextCharSequenceSettable#setTextCharSequence(java.lang.CharSequence)
     */
    @Override
    public void setTextCharSequence(CharSequence text) {
        this.text = text;
        this.refresh();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.epson.gps.common.app.widget.Refreshable#refresh()
     */
    @Override
    public final void refresh() {
        // A null text leaves the displayed text untouched; otherwise the stored value is converted
        // on each call.
        if (this.text != null) {
            this.setText(this.text.toString());
        }
    }
}
