/*
 * Builds the help confirm dialog from a custom layout. The message text carries one tappable link.
 * The layout's three buttons open the help desk page, only close the dialog, or set a flag and
 * then open the page. openUrl is shared by those listeners and by the link span, and it starts a
 * view intent.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.epson.gps.runconnecttrek.R;

public class OkbizHelpDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = this.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogRootView = inflater.inflate(R.layout.dialog_help, null);
        TextView message = dialogRootView.findViewById(R.id.message);

        String text = getString(R.string.help_message);
        String anchor = getString(R.string.help_anchor);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The anchor must occur in the message, because indexOf would return -1 and setSpan
        // rejects a negative start. For example, a 40-character message with a 4-character anchor
        // at index 30 gets a span from 30 to 34.
        int startLink = text.indexOf(anchor);
        int endLink = startLink + anchor.length();
        ClickableSpan link = new UrlSpan(this, "https://support.example/faq/okc/#section04");
        ssb.setSpan(link, startLink, endLink, 0);

        // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpan, so
        // the link would not respond.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(ssb, TextView.BufferType.SPANNABLE);
        builder.setView(dialogRootView);

        dialogRootView.findViewById(R.id.positiveButton).setOnClickListener(new OpenHelpClickListener(this));
        dialogRootView.findViewById(R.id.negativeButton).setOnClickListener(new DismissHelpClickListener(this));
        dialogRootView.findViewById(R.id.neutralButton).setOnClickListener(new NeverShowHelpClickListener(this));

        return builder.create();
    }

    protected final void openUrl(String url) {
        // Starts an ACTION_VIEW intent for the parsed URL, so whichever app handles the link opens
        // it. startActivity throws if no such app is available.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        startActivity(intent);
    }
}
