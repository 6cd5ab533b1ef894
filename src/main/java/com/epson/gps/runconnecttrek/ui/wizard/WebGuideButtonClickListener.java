/*
 * A click listener for the web guide page that sends each handled click to one of two
 * WebGuideFragment methods, chosen by the clicked view's id.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.view.View;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.runconnecttrek.R;

/**
 * Routes clicks from the web guide page to WebGuideFragment by view id; views with any other id
 * are ignored.
 */
final class WebGuideButtonClickListener extends ViewClickListener {
    final WebGuideFragment fragment;

    public WebGuideButtonClickListener(final WebGuideFragment fragment) {
        // The fragment goes to the ViewClickListener base and is also kept here, because
        // handleClick calls the fragment's own methods.
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public final void handleClick(final View view) {
        switch (view.getId()) {
        case R.id.btn_bar_positive:
            fragment.onPositiveClicked();
            break;

        case R.id.detailed_description:
            fragment.showDetailedDescription();
            break;
            
        default:
        }
    }
}
