/*
 * Shows a screen with one button that sends the user to the system's notification listener
 * settings. LalertClickListener forwards that click to openNotificationListenerSettings, which
 * reads the action name by reflection from android.provider.Settings and starts it. If no activity
 * handles that action, it retries once with a rewritten action name. The Up arrow acts as a back
 * press.
 */
package com.epson.gps.runconnecttrek.ui.lalert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

/**
 * Activity for Lalert display and settings
 */
public final class ActivityLalert extends MyActivityBase 
{
    @Override
    public final CharSequence getTitleText() 
    {
        return new ResourceString (R.string.main_title_in_top_right_lalert_service_settings);
    }

    @Override
    public final void onAfterCreate (final Bundle savedInstanceState)
    {
        super.onAfterCreate (savedInstanceState);

        /* setup click listener */
        final LalertClickListener l = new LalertClickListener (this);
        findViewById (R.id.bss_settings_open_button).setOnClickListener (l);

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled (true);
    }

    @Override
    public final boolean superOnOptionsItemSelected (final MenuItem item)
    {
        switch ( item.getItemId() )
        {
          case android.R.id.home:
            /* simulate back pressed */
            superOnBackPressed();
            return true;
        }
        return super.superOnOptionsItemSelected (item);
    }

    /**
     * get notification listener action.
     * The constant is looked up by reflection.
     * @return action
     */
    static String getNotificationListenerAction()
    {
        // Stays null if the field lookup fails, and the caller then opens nothing.
        String action = null;
        try
        {
            // The static field is read with get(null), because a static field needs no instance,
            // and its value is turned into a string.
            action = Settings.class.getField ("ACTION_NOTIFICATION_LISTENER_SETTINGS").get (null).toString();
        }
        catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return action;
    }

    /**
     * Opens the notification listener settings.
     * @param lalert the activity
     */
    static void openNotificationListenerSettings (final ActivityLalert lalert)
    {
        final String action = getNotificationListenerAction();
        if (action != null)
        {
            final Intent intent = new Intent();
            try
            {
                intent.setAction (action);
                lalert.startActivity (intent);
            }
            catch (ActivityNotFoundException e)
            {
                try
                {
                    /* retry with the "ACTION_" prefixed name */
                    intent.setAction (action.replaceAll ("\\.([^\\.]+)$", "\\.ACTION_$1"));
                    lalert.startActivity (intent);
                }
                catch (ActivityNotFoundException e2)
                {
                    // If the rewritten action has no handler either, the failure is only logged
                    // and the screen stays as it is.
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public final String getCategoryCode()
    {
        return "0202";
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.activity_lalert;
    }
}
