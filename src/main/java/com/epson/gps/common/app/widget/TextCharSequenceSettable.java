package com.epson.gps.common.app.widget;

/**
 * Text CharSequence settable interface.
 *
 */
public interface TextCharSequenceSettable {

    /**
     * Set text id. If refresh is done, text might be reflected.
     *
     * @param id text id.
     */
    void setTextId(int id);

    /**
     * Set string.
     *
     * @param text char sequence.
     */
    void setTextCharSequence(CharSequence text);

}
