package com.epson.gps.common.app.dialog;

import android.content.DialogInterface;

/**
 * This class is for button parameter.
 */
final class ButtonParams {

    /**
     * Button text.
     */
    public CharSequence text;

    /**
     * Click listener.
     */
    public DialogInterface.OnClickListener listener;

}
