/*
 * Guide page that puts one of two prepared step fragments into its child container and sets the
 * parent wizard's buttons to match. RunInfoText.hasSummary() decides both the step and the button
 * label. onStart calls onPageShown, so the step is chosen again each time the fragment starts.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;

public class ModeSwitchGuideFragment extends MyFragmentBase
        implements GuidePageFragment {
    private Fragment simpleStep = new PairingStartFragment().setDisplayCode("0105");
    private Fragment connectStep = new GuideImageFragment().setDisplayCode("0105");

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hr_guide_page, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        onPageShown();
    }

    @Override
    public final void onPageShown() {
        FragmentManager subFm = getChildFragmentManager();
        Fragment curStep = subFm.findFragmentById(R.id.hr_mode_list);
        Fragment newStep;
        if (!RunInfoText.hasSummary()) {
            // simpleStep is swapped in only when it is not already the shown child, so repeated
            // calls while it is displayed add no transaction; the summary branch below does the
            // same for connectStep.
            newStep = (null != curStep && curStep == simpleStep) ? null : simpleStep;
        } else {
            newStep = null != curStep && curStep == connectStep ? null : connectStep;
        }
        if (null != newStep) {
            // commitAllowingStateLoss lets the swap go through even when it runs after the
            // fragment state has been saved.
            subFm.beginTransaction().replace(R.id.hr_mode_list, newStep).commitAllowingStateLoss();
        }
    }

    @Override
    public final void configureButtons(final ActivityInitialGuide parent) {
        boolean isFull = RunInfoText.hasSummary();
        // With a summary the positive button reads OK, otherwise Next; it is enabled either way
        // and the negative button is always disabled.
        final int okOrNextLabel = isFull ? R.string.OK : R.string.Next;
        parent.setPositiveButtonText(okOrNextLabel);
        parent.setPositiveButtonEnabled(true);
        parent.setNegativeButtonEnabled(false);
    }
}
