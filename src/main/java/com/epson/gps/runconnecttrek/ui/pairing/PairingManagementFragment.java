/*
 * Runs the screen for the paired watch. onCreateView inflates the layout, and onReady finds seven
 * views and wires both buttons to one ButtonClickListener. onResume then calls updateView, which
 * swaps between two groups of three views based on RunInfoText.hasSummary(). The views live in
 * fields, so updateView must not run before onReady has filled them. newDefaultAlertDialog gives
 * UnpairCallback the Bluetooth-off alert through its fragment reference.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.supportlib.app.widget.CustomButton;
import com.epson.gps.common.supportlib.app.widget.CustomImageView;
import com.epson.gps.common.supportlib.app.widget.CustomTextView;
import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;

/**
 * Shows either the paired-device summary or the pairing prompt, depending on
 * RunInfoText.hasSummary().
 */
public class PairingManagementFragment extends MyFragmentBase
{
    /**
     * These view fields are null until onReady runs, and both updateView and the click handling
     * read them afterwards.
     */
    private CustomImageView image;
    private CustomTextView statusText;
    private CustomTextView messageText;
    private CustomButton primaryButton;
    private CustomButton secondaryButton;
    private CustomTextView hintText;
    private CustomTextView detailText;

    /**
     * The layout is inflated with attachToRoot false, so the container, not this method, adds the
     * view to the hierarchy.
     */
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_pairing_management, viewGroup, false);
        return inflate;
    }

    @Override
    public final void onReady(final Bundle bundle) {
        super.onReady(bundle);
        // getView() returns null until onCreateView has produced the view, so the lookups below
        // depend on it.
        final View view = this.getView();
        this.image = view.findViewById(R.id.device_image);
        this.messageText = view.findViewById(R.id.pairing_message);
        this.statusText = view.findViewById(R.id.pairing_status);
        this.primaryButton = view.findViewById(R.id.pair_button);
        this.secondaryButton = view.findViewById(R.id.unpair_button);
        this.hintText = view.findViewById(R.id.pairing_hint);
        this.detailText = view.findViewById(R.id.pairing_detail);
        // One listener serves both buttons and branches on the clicked view's id.
        final ButtonClickListener listener = new ButtonClickListener(this);
        this.primaryButton.setOnClickListener((View.OnClickListener)listener);
        this.secondaryButton.setOnClickListener((View.OnClickListener)listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up summary changes made while the fragment was paused.
        this.updateView();
    }

    /**
     * Needs the views found in onReady. With a summary, the secondary button, detail and message
     * are shown; otherwise the primary button, hint and status are shown.
     */
    final void updateView() {
        if (RunInfoText.hasSummary()) {
            this.image.setImageResource(RunInfoText.getLevelIcon());
            final CharSequence levelText = RunInfoText.getLevelText();
            // The level text is the only format argument given to home_status_format. The
            // FormatString is handed to the view whole, not as a ready-made String.
            final FormatString message = new FormatString(R.string.home_status_format, new Object[] { levelText });
            this.messageText.setTextCharSequence(message);
            // 4 is View.INVISIBLE, so hidden views keep their layout space. 0 is View.VISIBLE.
            ViewUtils.setVisibilityAndEnabled(4, new View[] { this.primaryButton, this.hintText, this.statusText });
            ViewUtils.setVisibilityAndEnabled(0, new View[] { this.secondaryButton, this.detailText, this.messageText });
        }
        else {
            // The default image is set here on purpose, because the same image view is reused
            // across resumes and may still show a level icon from an earlier summary.
            this.image.setImageResource(R.drawable.device_default);
            ViewUtils.setVisibilityAndEnabled(0, new View[] { this.primaryButton, this.hintText, this.statusText });
            ViewUtils.setVisibilityAndEnabled(4, new View[] { this.secondaryButton, this.detailText, this.messageText });
        }
    }

    /**
     * This is static and takes the fragment as an argument, so a holder of the fragment such as
     * UnpairCallback can build the unpair_bluetooth_off alert. The tag "MyFragmentBase:DEFAULT" is
     * passed unchanged to newAlertDialog.
     */
    static SafeAlertDialogFragment newDefaultAlertDialog(final PairingManagementFragment fragment) {
        return fragment.newAlertDialog("MyFragmentBase:DEFAULT", R.string.unpair_bluetooth_off);
    }
}
