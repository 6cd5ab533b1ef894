/*
 * Runs the account screen and the web-view screens against StandInWebService, which is started
 * once for the class and closed after all its tests. accountScreen opens the account activity and
 * returns its main fragment. submit fills in user id and password and presses submit, and loggedIn
 * combines the two with the right credentials and waits for the success dialog. Several tests need
 * that logged-in state first. loadedPage polls until the fragment tagged "WEB_VIEW" has a WebView
 * that has loaded a URL. The stored account is read back through TextChecks.getFirstLabel, and an
 * empty string there means none is stored.
 */
package com.epson.gps.runconnecttrek.ui;

import static com.epson.gps.runconnecttrek.ui.Screens.await;
import static com.epson.gps.runconnecttrek.ui.Screens.dialog;
import static com.epson.gps.runconnecttrek.ui.Screens.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.text.TextChecks;
import com.epson.gps.runconnecttrek.ui.account.ActivityAccountManagement;
import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.runconnecttrek.ui.webview.ActivityClimbingPlanEdit;
import com.epson.gps.runconnecttrek.ui.webview.ActivityDashboard;
import com.epson.gps.runconnecttrek.ui.webview.ActivityWebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.web.StandInWebService;

/** The account screen and the dashboard against the replacement web service. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Shared by every test in the class, so accounts changed by one test persist into later ones;
     * the failed-login test puts the original password back in its finally block for that reason.
     */
    private static StandInWebService service;

    @BeforeClass
    public static void startService() throws Exception {
        // Also adds the account that loggedIn uses.
        service = Screens.startService();
    }

    @AfterClass
    public static void stopService() {
        service.close();
    }

    private static Fragment accountScreen() {
        FragmentActivity activity = Robolectric.buildActivity(ActivityAccountManagement.class).setup().get();
        // Lets pending main-looper work finish before the fragment is looked up in
        // R.id.mainLayout, which could otherwise still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
    }

    private static void submit(Fragment screen, String id, String password) throws InterruptedException {
        ((EditText) screen.getView().findViewById(R.id.userIdInput)).setText(id);
        EditText passwordInput = screen.getView().findViewById(R.id.passwordInput);
        passwordInput.setText(password);
        // Gives the activity the same focus state as after typing into the password field, before
        // the click.
        shadowOf(screen.getActivity()).setCurrentFocus(passwordInput);
        // The click only starts the login; callers wait for the resulting dialog with await.
        screen.getView().findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void loginStoresTheAccountAndReleaseClearsIt() throws Exception {
        loggedIn();
        assertEquals("hiker", TextChecks.getFirstLabel());

        // A fresh account screen fills in the stored user id, which shows that the login persisted
        // beyond the first activity.
        Fragment second = accountScreen();
        assertEquals("hiker", ((EditText) second.getView().findViewById(R.id.userIdInput)).getText().toString());
        second.getView().findViewById(R.id.releaseButton).performClick();
        // Release needs confirmation; ok waits for that dialog and presses its positive button.
        ok(second, "CONFIRM_RELEASE_ACCOUNT");
        assertEquals("", TextChecks.getFirstLabel());
    }

    @Test
    public void aWrongPasswordStoresNothingAndAnUnfinishedAccountLinksToTheLoginPage() throws Exception {
        Fragment screen = accountScreen();
        submit(screen, "hiker", "wrong");
        await(() -> dialog(screen, "ERROR_LOGIN") != null);
        assertEquals("", TextChecks.getFirstLabel());

        // The false third argument makes an account that the correct password still cannot log in
        // to. Pressing OK on that error opens the login page through ACTION_VIEW.
        service.addAccount("walker", "pw", false);
        Fragment second = accountScreen();
        submit(second, "walker", "pw");
        await(() -> dialog(second, "ERROR_LOGIN") != null);
        assertEquals("", TextChecks.getFirstLabel());
        ok(second, "ERROR_LOGIN");
        Intent opened = shadowOf(second.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(NeoRunUrls.getLoginPageUrl(), opened.getDataString());
    }

    private static void loggedIn() throws InterruptedException {
        Fragment screen = accountScreen();
        submit(screen, "hiker", "secret");
        await(() -> dialog(screen, "NOTIFY_SUCCESS_ACCOUNT") != null);
    }

    private static WebView loadedPage(FragmentActivity activity) throws InterruptedException {
        // A one-element array lets the lambda hand out the view it found, because a lambda can
        // only capture effectively final locals.
        WebView[] view = new WebView[1];
        await(() -> {
            Fragment web = activity.getSupportFragmentManager().findFragmentByTag("WEB_VIEW");
            // While the activity is still setting up, either the fragment or its view can be
            // missing, and both cases count as not ready.
            view[0] = web == null || web.getView() == null ? null : (WebView) web.getView();
            return view[0] != null && shadowOf(view[0]).getLastLoadedUrl() != null;
        });
        return view[0];
    }

    @Test
    public void dashboardLoadsTheRedirectPageWithTheIssuedToken() throws Exception {
        loggedIn();
        WebView page = loadedPage(Robolectric.buildActivity(ActivityDashboard.class).setup().get());
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded page is the service's login redirector with an authToken query; the URL
        // doubles as the failure message.
        assertTrue(url, url.startsWith(service.baseUrl() + "/neo-run/user/view/loginredirectormobile.html?authToken="));
        // Everything after the first '=' is the token, and the service maps it back to "hiker",
        // which proves it was issued for the stored account.
        assertEquals("hiker", service.userOfToken(url.substring(url.indexOf('=') + 1)));
    }

    @Test
    public void planEditLoadsThePlanPageAndAnAppLinkReturnsToTheList() throws Exception {
        loggedIn();
        Intent start = new Intent().putExtra("CLIMBING_PLAN_ID", 7L);
        FragmentActivity edit = Robolectric.buildActivity(ActivityClimbingPlanEdit.class, start).setup().get();
        WebView page = loadedPage(edit);
        String url = shadowOf(page).getLastLoadedUrl();
        // Here the token ends at the first '&' because more parameters follow it; comparing with
        // getClimbingPlanRedirectUrl(token, 7) checks the whole URL layout.
        String token = url.substring(url.indexOf('=') + 1, url.indexOf('&'));
        assertEquals(NeoRunUrls.getClimbingPlanRedirectUrl(token, 7), url);
        assertEquals("hiker", service.userOfToken(token));

        // An app link makes the edit screen finish with RESULT_OK and hand the link back as result
        // data.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "runconnecttreksmp://planlist");
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(Uri.parse("runconnecttreksmp://planlist"), shadowOf(edit).getResultIntent().getData());
    }

    @Test
    public void aFailedDashboardLoginShowsTheCodedError() throws Exception {
        loggedIn();
        // Changing the password on the service side makes the dashboard's login with the stored
        // credentials fail; the finally block restores it so later tests can still log in.
        service.addAccount("hiker", "changed", true);
        try {
            // The display code "0301" appears as the middle part of the error code that ends the
            // dialog message, "(Code: 10-0301-1003)".
            Intent start = new Intent().putExtra("Common:DISPLAY_CODE", "0301");
            FragmentActivity dashboard = Robolectric.buildActivity(ActivityDashboard.class, start).setup().get();
            Fragment web = dashboard.getSupportFragmentManager().findFragmentByTag("WEB_VIEW");
            // Waits for both the fragment and its Dialog, because the DialogFragment has a Dialog
            // only once it is shown.
            await(() -> dialog(web, "ERROR_LOGIN") != null && dialog(web, "ERROR_LOGIN").getDialog() != null);
            CharSequence message = ((TextView) dialog(web, "ERROR_LOGIN").getDialog().findViewById(android.R.id.message)).getText();
            assertTrue(message.toString(), message.toString().endsWith("(Code: 10-0301-1003)"));
        } finally {
            service.addAccount("hiker", "secret", true);
        }
    }

    @Test
    public void aWebPageScreenShowsItsPageAndTitleAndRoutesLinks() throws Exception {
        // The page URL goes in through withTitleText while titleRes sets the title; the asserts
        // below show the screen loads that value and takes its title from the resource.
        ActivityWebView.WebViewParams params = new ActivityWebView.WebViewParams().withTitleText("file:///android_res/raw/la.htm");
        params.titleRes = R.string.main_title_in_bottom_right_information_terms_of_service;
        Intent start = new Intent().putExtra("Common:WEBVIEW_PARAMS", params);
        FragmentActivity screen = Robolectric.buildActivity(ActivityWebView.class, start).setup().get();
        WebView page = loadedPage(screen);
        assertEquals("file:///android_res/raw/la.htm", shadowOf(page).getLastLoadedUrl());
        assertEquals(screen.getString(R.string.main_title_in_bottom_right_information_terms_of_service), screen.getTitle().toString());

        // A URL with the "PrefExtBrower" prefix is opened in an external browser with the prefix
        // removed.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "PrefExtBrowerhttps://help.example/faq");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://help.example/faq", opened.getDataString());

        // Unlike the plan edit screen, this screen starts a new activity for the app link and does
        // not finish.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "runconnecttreksmp://planlist");
        assertFalse(screen.isFinishing());
        assertEquals("runconnecttreksmp://planlist", shadowOf(screen).getNextStartedActivity().getDataString());

        // Any other URL is loaded in the same WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://help.example/next");
        assertEquals("https://help.example/next", shadowOf(page).getLastLoadedUrl());
    }
}
