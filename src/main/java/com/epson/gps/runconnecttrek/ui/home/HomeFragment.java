/*
 * Home screen fragment that shows the device status when a summary exists, lays out five feature
 * tiles under a parallax header and builds the options menu. Tile clicks go through
 * HomeClickListener to the static open methods. Those methods first check that account labels are
 * set and, for most features, that a device summary exists; if a check fails they show a tagged
 * confirm dialog instead. When onDialogShown later receives one of those tags, it opens account or
 * pairing management. Two preference flags decide whether the disaster notice and the help confirm
 * dialog appear.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.epson.gps.common.app.LooperThread;
import com.epson.gps.common.supportlib.app.widget.CustomTextView;
import com.epson.gps.common.supportlib.app.compat.ThemeResolver;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.text.IconTextBuilder;
import com.epson.gps.runconnecttrek.text.PrefFlags;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.text.TextChecks;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;
import com.epson.gps.runconnecttrek.ui.account.ActivityAccountManagement;
import com.epson.gps.runconnecttrek.ui.agps.ActivityAGPS;
import com.epson.gps.runconnecttrek.ui.climbingPlan.ActivityClimbingPlanList;
import com.epson.gps.runconnecttrek.ui.gpsLogUploader.ActivityTrackLogList;
import com.epson.gps.runconnecttrek.ui.information.ActivityInformation;
import com.epson.gps.runconnecttrek.ui.lalert.ActivityLalert;
import com.epson.gps.runconnecttrek.ui.pairing.ActivityPairingManagement;
import com.epson.gps.runconnecttrek.ui.webview.ActivityDashboard;
import com.epson.gps.runconnecttrek.ui.widget.ObservableScrollView;

import java.util.Locale;

public class HomeFragment extends MyFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. All view lookups wait until onReady, which
        // reads them from getView().
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public final void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        // The notice is shown each time the screen becomes ready, until DisableNoticeClickListener
        // sets this flag. It is not cancelable, so the user must pick one of its buttons.
        if (!PrefFlags.getFlag("display_ommit_disaster_notification_function")) {
            DisasterNoticeDialog dialog = new DisasterNoticeDialog();
            dialog.setCancelable(false);
            addChildFragment("DISPLAY_OMIT_DISASTER_NOTIFICATION_FUNCTION", dialog);
        }

        handler = new Handler();
        // Created here and stopped in onDestroy.
        cleanupHelper = new LooperThread();

        View rootView = this.getView();

        this.disconnectedView = rootView.findViewById(R.id.disconnected);
        this.statusView = rootView.findViewById(R.id.status);
        this.deviceNameView = rootView.findViewById(R.id.device_name);

        this.iconView = rootView.findViewById(R.id.icon);
        this.parallaxView = rootView.findViewById(R.id.parallax);

        this.scrollView = rootView.findViewById(R.id.outer_scroller);
        // Scroll changes move the parallax header. ScrollParallaxListener reads scrollView and
        // parallaxView directly, which is why both are package-visible fields.
        scrollView.setOnScrollChangedListener(new ScrollParallaxListener(this));

        this.trackLogButton = rootView.findViewById(R.id.tracklog);
        this.dashboardButton = rootView.findViewById(R.id.dashboard);
        this.agpsButton = rootView.findViewById(R.id.agps);
        this.yamarecoButton = rootView.findViewById(R.id.yameraco);
        this.climbingPlanButton = rootView.findViewById(R.id.climbing_plan);

        // One listener serves all five tiles and tells them apart by view id.
        HomeClickListener clickListener = new HomeClickListener(this);
        this.trackLogButton.setOnClickListener(clickListener);
        this.dashboardButton.setOnClickListener(clickListener);
        this.agpsButton.setOnClickListener(clickListener);
        this.yamarecoButton.setOnClickListener(clickListener);
        this.climbingPlanButton.setOnClickListener(clickListener);

        // Each tile is a container holding image, title and summary views with the same ids, so
        // bindMenuItem fills each one by searching only inside the given container.
        bindMenuItem(trackLogButton, R.drawable.tile_tracklog, R.string.home_tracklog_title, R.string.home_tracklog_summary);
        bindMenuItem(dashboardButton, R.drawable.tile_dashboard, R.string.home_dashboard_title, R.string.home_dashboard_summary);
        bindMenuItem(agpsButton, R.drawable.tile_agps, R.string.home_agps_title, R.string.home_agps_summary);
        bindMenuItem(yamarecoButton, R.drawable.tile_yamareco, R.string.home_yamareco_title, R.string.home_yamareco_summary);
        bindMenuItem(climbingPlanButton, R.drawable.tile_climbing_plan, R.string.home_climbing_plan_title, R.string.home_climbing_plan_summary);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume rather than once in onReady, so the status area follows the
        // current value of RunInfoText.hasSummary whenever the screen returns to the front.
        if (RunInfoText.hasSummary()) {
            iconView.setImageResource(RunInfoText.getLevelIcon());

            CharSequence levelText = RunInfoText.getLevelText();

            // The level text is inserted into the status format string. The version line below is
            // built the same way from RunInfoText.getNote.
            FormatString label = new FormatString(R.string.home_status_format, new Object[]{levelText});
            ((CustomTextView) statusView).setTextCharSequence(label);
            ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, new View[]{disconnectedView});
            ViewUtils.setVisibilityAndEnabled(View.VISIBLE, new View[]{statusView});

            label = new FormatString(R.string.home_version_format, new Object[]{RunInfoText.getNote()});
            ((CustomTextView) deviceNameView).setTextCharSequence(label);
            ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, new View[]{disconnectedView});
            ViewUtils.setVisibilityAndEnabled(View.VISIBLE, new View[]{deviceNameView});
        } else {
            // Without a summary, the default device image and the disconnected view are shown, and
            // the status and device name views are hidden.
            iconView.setImageResource(R.drawable.device_default);
            ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, new View[]{statusView});
            ViewUtils.setVisibilityAndEnabled(View.VISIBLE, new View[]{disconnectedView});
            ViewUtils.setVisibilityAndEnabled(View.INVISIBLE, new View[]{deviceNameView});
            ViewUtils.setVisibilityAndEnabled(View.VISIBLE, new View[]{disconnectedView});
        }
        Activity activity = this.getActivity();

        // Rebuilds the options menu, so onCreateOptionsMenu runs again and rechecks the current
        // locale.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        // Null when onReady never ran before the fragment is destroyed.
        if (cleanupHelper != null) {
            cleanupHelper.quit();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int order = Menu.NONE;
        // Cleared first because this method runs again after each invalidateOptionsMenu call, and
        // adding the items again would duplicate them.
        menu.clear();
        // The values 1 to 6 here match the ids onMenuItemSelected switches on: 1 pairing, 2
        // account, 3 alert service settings, 4 information, 5 support and 6 help.
        this.addMenuItem(menu, 1, 100, R.string.menu_pairing, -1, order);
        this.addMenuItem(menu, 2, 101, R.string.menu_account, -1, order);
        this.addMenuItem(menu, 3, 102, R.string.main_title_in_top_right_lalert_service_settings, -1, order);
        this.addMenuItem(menu, 4, 103, R.string.menu_information, -1, order);
        // Support and help items are added only when the language of the default locale is
        // Japanese. Both checks read Locale.getDefault at the moment the menu is built.
        Locale locale = Locale.getDefault();
        if (StringUtils.equalsIgnoreEmpty(locale.getLanguage(), Locale.JAPANESE.getLanguage())) {
            this.addMenuItem(menu, 5, 104, R.string.menu_support, -1, order);
        }
        locale = Locale.getDefault();
        if (StringUtils.equalsIgnoreEmpty(locale.getLanguage(), Locale.JAPANESE.getLanguage())) {
            MenuItem quest = this.addMenuItem(menu, 6, 105, R.string.menu_help, -1, order);
            // The help title is replaced by an IconTextBuilder made from the original title.
            quest.setTitle(new IconTextBuilder(getActivity(), quest.getTitle()));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case 1:
                this.openPairingManagement();
                return true;
            case 2:
                this.openAccountManagement();
                return true;
            case 3:
                this.startActivity(new Intent(this.getActivity(), ActivityLalert.class));
                return true;
            case 4:
                Intent intent = new Intent()
                        .setClass(this.getActivity(), ActivityInformation.class);
                this.startActivity(intent);
                return true;
            case 5:
                String url = "http://support.example/portal/used/mz-500b.htm";
                this.openUrl(url);
                return true;
            case 6:
                // Until NeverShowHelpClickListener sets this flag, the help item first shows the
                // non-cancelable OkbizHelpDialog. After the flag is set, it opens the help desk
                // page directly.
                if (!PrefFlags.getFlag("display_move_to_confirm")) {
                    OkbizHelpDialog dialog = new OkbizHelpDialog();
                    dialog.setCancelable(false);
                    addChildFragment("CONFIRM_MOVE_TO_OKBIZ", dialog);
                } else {
                    this.openUrl("https://helpdesk.example/questionlist/?cid=157");
                }
                return true;
            default:
                // Any other id is left to the base class.
                return super.onMenuItemSelected(mi);
        }
    }

    @Override
    public final void onDialogShown(DialogFragment dialog) {
        int id = -1;
        String tag = dialog.getTag();

        // Matches the tag by hash first and then confirms it with equals. A hash hit whose string
        // differs ends with id -1: the first case falls through into default, and the last case
        // leaves id unchanged. getTag must not be null, because hashCode is called on it.
        switch (tag.hashCode()) {
            case 1280106467:
                if (tag.equals("CONFIRM_OPEN_PAIRING_SETTING")) {
                    id = 1;
                    break;
                }
            default:
                id = -1;
                break;
            case -1606932920:
                if (tag.equals("CONFIRM_OPEN_ACCOUNT_SETTING")) {
                    id = 0;
                    break;
                }
        }
        // These tags come from the open methods below, which show the confirm dialogs when account
        // labels or a device summary are missing.
        switch (id) {
            case 0:
                this.openAccountManagement();
                break;
            case 1:
                this.openPairingManagement();
                break;
            default:
                super.onDialogShown(dialog);
                break;
        }
    }

    /**
     * Opens pairing management with display code 0501. It is reached from the menu and from the
     * pairing confirm dialog tag.
     */
    private void openPairingManagement() {
        Intent intent = new Intent()
                .setClass(this.getActivity(), ActivityPairingManagement.class)
                .putExtra("Common:DISPLAY_CODE", "0501");

        this.startActivity(intent);
    }

    /**
     * Opens account management with display code 0601. It is reached from the menu and from the
     * account confirm dialog tag.
     */
    private void openAccountManagement() {
        Intent intent = new Intent()
                .setClass(this.getActivity(), ActivityAccountManagement.class)
                .putExtra("Common:DISPLAY_CODE", "0601");

        this.startActivity(intent);
    }

    /**
     * Fills one tile with its image and its title and summary text ids, then tints the tile's
     * icons and text with the theme color.
     */
    private static void bindMenuItem(View container, int imageId, int titleId, int summaryId) {
        ImageView image = container.findViewById(R.id.image);
        CustomTextView titleView = container.findViewById(R.id.title);

        CustomTextView summaryView = container.findViewById(R.id.summary);

        image.setImageResource(imageId);
        titleView.setTextId(titleId);
        summaryView.setTextId(summaryId);
        tintIcons(container);
    }

    private static void tintIcons(View root) {
        // Resolved once per call and applied to the foreground image, background image, title and
        // summary, so the whole tile is drawn in one color.
        int color = ThemeResolver.resolveDefaultTheme();
        ImageView icon = root.findViewById(R.id.image);

        icon.setColorFilter(color);
        icon = root.findViewById(R.id.background_image);
        icon.setColorFilter(color);

        TextView text = root.findViewById(R.id.title);

        text.setTextColor(color);
        text = root.findViewById(R.id.summary);
        text.setTextColor(color);
    }

    /**
     * Opens the AGPS screen only when account labels are set and a device summary exists. The
     * account check runs first, so when both are missing only the account dialog appears.
     */
    static void openAgps(HomeFragment fragment) {
        if (!TextChecks.areLabelsSet()) {
            fragment.newConfirmDialog("CONFIRM_OPEN_ACCOUNT_SETTING", R.string.confirm_set_account);
            return;
        }
        if (!RunInfoText.hasSummary()) {
            fragment.newConfirmDialog("CONFIRM_OPEN_PAIRING_SETTING", R.string.confirm_pair_watch);
            return;
        }
        Intent intent = new Intent()
                .setClass(fragment.getActivity(), ActivityAGPS.class)
                .putExtra("Common:DISPLAY_CODE", "0801");

        fragment.startActivity(intent);
    }

    /**
     * Runs the same two checks as openAgps, then opens the track log list with display code 0701.
     */
    static void openTrackLogList(HomeFragment fragment) {
        if (!TextChecks.areLabelsSet()) {
            fragment.newConfirmDialog("CONFIRM_OPEN_ACCOUNT_SETTING", R.string.confirm_set_account);
            return;
        }
        if (!RunInfoText.hasSummary()) {
            fragment.newConfirmDialog("CONFIRM_OPEN_PAIRING_SETTING", R.string.confirm_pair_watch);
            return;
        }
        Intent intent = new Intent()
                .setClass(fragment.getActivity(), ActivityTrackLogList.class)
                .putExtra("Common:DISPLAY_CODE", "0701");

        fragment.startActivity(intent);
    }

    /**
     * Only the account check applies here, so the dashboard opens even without a device summary.
     */
    static void openDashboard(HomeFragment fragment) {
        if (!TextChecks.areLabelsSet()) {
            fragment.newConfirmDialog("CONFIRM_OPEN_ACCOUNT_SETTING", R.string.confirm_set_account);
            return;
        }
        Intent intent = new Intent()
                .setClass(fragment.getActivity(), ActivityDashboard.class)
                .putExtra("Common:DISPLAY_CODE", "0301");

        fragment.startActivity(intent);
    }

    static void openYamareco(HomeFragment fragment) {
        // Opens the external site with no account or summary check.
        fragment.openUrl("http://www.yamareco.com");
    }

    /**
     * Runs the same two checks as openAgps before opening the climbing plan list.
     */
    static void openClimbingPlanList(HomeFragment fragment) {
        if (!TextChecks.areLabelsSet()) {
            fragment.newConfirmDialog("CONFIRM_OPEN_ACCOUNT_SETTING", R.string.confirm_set_account);
            return;
        }
        if (!RunInfoText.hasSummary()) {
            fragment.newConfirmDialog("CONFIRM_OPEN_PAIRING_SETTING", R.string.confirm_pair_watch);
            return;
        }
        Intent intent = new Intent()
                .setClass(fragment.getActivity(), ActivityClimbingPlanList.class)
                .putExtra("Common:DISPLAY_CODE", "1201");

        fragment.startActivity(intent);
    }

    /**
     * Package-visible so that ScrollParallaxListener can read the scroll position and move the
     * header.
     */
    ObservableScrollView scrollView;
    View parallaxView;
    private TextView statusView;
    private TextView deviceNameView;
    private TextView disconnectedView;
    private ImageView iconView;
    private Handler handler;
    private LooperThread cleanupHelper;
    private View trackLogButton;
    private View dashboardButton;
    private View agpsButton;
    private View yamarecoButton;
    private View climbingPlanButton;
}
