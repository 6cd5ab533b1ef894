/*
 * Forwards clicks on the settings button of the Lalert screen to
 * ActivityLalert.openNotificationListenerSettings, using the owner activity it was built with; any
 * other view id is ignored.
 */
package com.epson.gps.runconnecttrek.ui.lalert;

import android.view.View;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.runconnecttrek.R;

/**
 * Click listener for Lalert
 */
final class LalertClickListener extends ViewClickListener 
{
    /** the owner */
    final ActivityLalert owner;

    /**
     * Constructor
     * @param owner the owner
     */
    public LalertClickListener (final ActivityLalert owner)
    {
        // The owner is handed to ViewClickListener and also kept for the static call below.
        super (owner);
        this.owner = owner;
    }

    @Override
    public final void handleClick (final View v)
    {
        switch (v.getId())
        {
            case R.id.bss_settings_open_button:
                ActivityLalert.openNotificationListenerSettings (this.owner);
                break;
        }
    }
}
