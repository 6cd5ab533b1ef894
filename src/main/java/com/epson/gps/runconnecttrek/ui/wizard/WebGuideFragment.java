/*
 * Guide page that shows a bundled HTML file in a child web view fragment, plus two buttons. In
 * onReady, one WebGuideButtonClickListener holding this fragment is set on both buttons.
 * onPositiveClicked records a preference flag, then asks the parent fragment and the activity,
 * whichever implement GuideNextListener, for the next page.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;
import com.epson.gps.runconnecttrek.ui.widget.MyWebViewFragment;

/**
 * Webページを利用したガイドFragment.<br>
 */
public class WebGuideFragment extends MyFragmentBase {
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webguide, container, false);
    }

    @Override
    public final void onReady(final Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        final View root = getView();
        final WebGuideButtonClickListener onClickListener = new WebGuideButtonClickListener(this);
        root.findViewById(R.id.detailed_description).setOnClickListener(onClickListener);
        root.findViewById(R.id.btn_bar_positive).setOnClickListener(onClickListener);
        // The web view child is added only on a fresh start; after recreation the child fragment
        // manager restores it, so the restored child is kept rather than replaced with a new one.
        if (null == savedInstanceState) {
            final MyWebViewFragment subFm = MyWebViewFragment.newInstance(
                    new MyWebViewFragment.WebViewParams().setUrl("file:///android_res/raw/la.htm"));
            getChildFragmentManager().beginTransaction().replace(R.id.webguide_frame, subFm).commit();
        }
    }

    void showDetailedDescription() {
        // Opens an alert dialog built by the base class from a single string resource.
        newAlertDialog("MyFragmentBase:DEFAULT", R.string.GPS_PowerMgmt_HR_TransUpOpt_SP__n1);
    }

    /** 親Fragment・Activityに次ページを要求する. */
    void onPositiveClicked() {
        // The flag is stored before any listener runs, so it is already set when the next page is
        // requested.
        PrefsUtils.setTrue(R.string.key_hr_connect_guide_shown);
        final Fragment parentFragment = getParentFragment();
        // The parent fragment and the activity are checked independently: if both implement
        // GuideNextListener each is notified once, and if neither does, the click only sets the
        // flag.
        if (null != parentFragment && parentFragment instanceof GuideNextListener) {
            ((GuideNextListener) parentFragment).onNextRequested();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof GuideNextListener) {
            ((GuideNextListener) activity).onNextRequested();
        }
    }
    
}
