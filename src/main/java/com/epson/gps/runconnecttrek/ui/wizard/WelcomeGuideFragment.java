/*
 * The first guide page. Its layout is static, so onPageShown does nothing, and configureButtons
 * always shows Next with the plain next label and hides Start.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epson.gps.common.app.widget.TextSettable;
import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;

public class WelcomeGuideFragment extends MyFragmentBase implements GuidePageFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frame_guide_welcome, container, false);
    }

    @Override
    public final void onPageShown() {
        // do nothing
    }

    @Override
    public final void configureButtons(final ActivityInitialGuide guide) {
        ((TextSettable)guide.nextButton)
                .setTextId(R.string.androidapp_initialguide_button_next);

        // The label is reset explicitly because AccountGuideFragment may have changed the shared
        // Next button to its account variant.
        ViewUtils.setVisibilityAndEnabled(View.VISIBLE,
                guide.nextButton);
        ViewUtils.setVisibilityAndEnabled(View.INVISIBLE,
                guide.startButton);
    }

}
