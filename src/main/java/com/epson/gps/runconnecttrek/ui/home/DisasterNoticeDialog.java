/*
 * Builds the disaster notice dialog from a custom layout whose own buttons do the work. The OK
 * button only dismisses the dialog. The neutral button also records a flag so the notice is not
 * shown again.
 */
package com.epson.gps.runconnecttrek.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.epson.gps.runconnecttrek.R;

public class DisasterNoticeDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = this.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent because AlertDialog places the view itself through setView.
        View dialogRootView = inflater.inflate(R.layout.dialog_disaster_notice, null);

        builder.setView(dialogRootView);
        dialogRootView.findViewById(R.id.okButton).setOnClickListener(new DismissNoticeClickListener(this));
        dialogRootView.findViewById(R.id.neutralButton).setOnClickListener(new DisableNoticeClickListener(this));
        return builder.create();
    }
}
