/*
 * A guide fragment with a single entry button that starts pairing through
 * StartPairingClickListener.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;

public class PairingStartFragment extends MyFragmentBase {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.text_fusentrybutton, container, false);
    }

    @Override
    public final void onReady(final Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The listener is attached in onReady, once the view exists. It keeps this fragment so
        // that it can reach the fragment's activity.
        this.getView().findViewById(R.id.entrybutton_fusen_entry)
            .setOnClickListener(new StartPairingClickListener(this));
    }

}
