/*
 * Routes clicks from the information screen's three rows to the matching static show method on
 * ActivityInformation, chosen by view id. The owning activity is kept so those methods can start
 * the web view from it, and ids without a case are ignored.
 */
package com.epson.gps.runconnecttrek.ui.information;

import android.view.View;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.runconnecttrek.R;

/**
 * Click listener for information
 */
final class InformationClickListener extends ViewClickListener 
{
    /** the owner */
    final ActivityInformation owner;

    /**
     * Constructor
     * @param owner the owner
     */
    public InformationClickListener (final ActivityInformation owner)
    {
        // The owner is handed to ViewClickListener and also kept for the static calls in
        // handleClick.
        super (owner);
        this.owner = owner;
    }

    @Override
    public final void handleClick (final View v)
    {
        switch (v.getId())
        {
            case R.id.info_view_terms_of_service:
                ActivityInformation.showTermsOfService (this.owner);
                break;

            case R.id.info_view_privacy_statement:
                ActivityInformation.showPrivacyStatement (this.owner);
                break;

            case R.id.info_view_open_source_license:
                ActivityInformation.showOpenSourceLicense (this.owner);
                break;
        }
    }
}
