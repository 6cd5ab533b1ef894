/*
 * Static guide page that only inflates its layout. When configured it shows an enabled OK positive
 * button and disables the negative one. onPageShown does nothing, so showing the page again leaves
 * it unchanged.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;

public class SimpleGuideFragment extends MyFragmentBase implements GuidePageFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_guide, container, false);
    }

    @Override
    public final void configureButtons(final ActivityInitialGuide parent) {
        parent.setPositiveButtonText(R.string.OK);
        parent.setPositiveButtonEnabled(true);
        parent.setNegativeButtonEnabled(false);
    }

    @Override
    public final void onPageShown() {
    }

}
