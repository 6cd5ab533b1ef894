/*
 * Shows an information screen with the app version and three rows that each open a page in
 * ActivityWebView. onAfterCreate fills in the formatted version text and wires all three rows to
 * one shared InformationClickListener, which calls back into the static show methods here. Each
 * show method builds WebViewParams with a title resource and a page address, then hands them to
 * ActivityWebView.start with this activity as the starting context. The Up arrow in the action bar
 * is turned into a back press.
 */
package com.epson.gps.runconnecttrek.ui.information;

import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.widget.TextCharSequenceSettable;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.common.web.neorun.WebPage;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;
import com.epson.gps.runconnecttrek.ui.webview.ActivityWebView;
import com.epson.gps.runconnecttrek.ui.webview.ActivityWebView.WebViewParams;

/**
 * Activity for information
 */
public final class ActivityInformation extends MyActivityBase 
{
    @Override
    public final CharSequence getTitleText() 
    {
        return new ResourceString (R.string.main_title_in_top_right_information);
    }

    @Override
    public final void onAfterCreate (final Bundle savedInstanceState)
    {
        super.onAfterCreate (savedInstanceState);

        /* setup application version name */
        final FormatString versionName = new FormatString (R.string.info_format_version, AppInfo.getVersionName());
        ((TextCharSequenceSettable) findViewById (R.id.info_application_version)).setTextCharSequence (versionName);

        /* setup click listener */
        final InformationClickListener l = new InformationClickListener (this);
        // One listener instance serves all three rows and tells them apart by view id, so a new
        // row needs both a registration here and an id case in InformationClickListener.
        findViewById (R.id.info_view_terms_of_service).setOnClickListener (l);
        findViewById (R.id.info_view_privacy_statement).setOnClickListener (l);
        findViewById (R.id.info_view_open_source_license).setOnClickListener (l);

        // Enables the Up arrow; its android.R.id.home click is caught in
        // superOnOptionsItemSelected and replayed as a back press.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled (true);
    }

    @Override
    public final boolean superOnOptionsItemSelected (final MenuItem item)
    {
        // Home is consumed here as a back press and returns true; every other item goes to the
        // base class.
        switch (item.getItemId())
        {
          case android.R.id.home:
            /* simulate back pressed */
            superOnBackPressed();
            return true;
        }
        return super.superOnOptionsItemSelected (item);
    }

    /**
     * Shows the terms of service.
     * @param information the activity
     */
    static void showTermsOfService (final ActivityInformation information)
    {
        final WebViewParams params = new WebViewParams();
        params.titleRes = R.string.main_title_in_bottom_right_information_terms_of_service;
        // The page address, a raw resource bundled with the app, is handed over through
        // withTitleText, and the chained calls feed the finished params straight into start.
        ActivityWebView.start (information, params.withTitleText ("file:///android_res/raw/la.htm").withFullScreen());
    }

    /**
     * Shows the privacy statement.
     * @param information the activity
     */
    static void showPrivacyStatement (final ActivityInformation information)
    {
        // Unlike the other two pages, this address is not a bundled file but is looked up from
        // NeoRunUrls for WebPage.PRIVACY_STATEMENT each time the row is tapped.
        final WebViewParams params = new WebViewParams().withTitleText (NeoRunUrls.getContentsForwardUrl (WebPage.PRIVACY_STATEMENT));
        params.titleRes = R.string.main_title_in_bottom_right_information_privacy_statement;
        ActivityWebView.start (information, params.withFullScreen());
    }

    /**
     * Shows the open source license.
     * @param information the activity
     */
    static void showOpenSourceLicense (final ActivityInformation information)
    {
        final WebViewParams params = new WebViewParams();
        params.titleRes = R.string.main_title_in_bottom_right_information_open_source_license;
        // Only this page adds withCancelable on top of the full-screen setting.
        ActivityWebView.start (information, params.withTitleText ("file:///android_res/raw/openlicense_run.html").withFullScreen().withCancelable());
    }

    @Override
    public final String getCategoryCode()
    {
        return "0401";
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.activity_information;
    }
}
