/*
 * The last guide page. Its icon and three text lines reflect two checks, TextChecks.areLabelsSet
 * and RunInfoText.hasSummary, which are run again in onStart and on every onPageShown call from
 * the activity.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.epson.gps.common.app.widget.TextCharSequenceSettable;
import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.text.TextChecks;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;

public class ConnectionGuideFragment extends MyFragmentBase implements GuidePageFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frame_guide_tally, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.onPageShown();
    }

    @Override
    public final void onPageShown() {
        // 状態に応じてアイコンとテキストを変化させる。
        final boolean labelsSet =
                TextChecks.areLabelsSet();
        final boolean summarySet =
                RunInfoText.hasSummary();

        // onPageShown needs the view to exist, which is true once onCreateView has run.
        final View view =
                this.getView();

        final ImageView iconView =
                view.findViewById(R.id.guide_tally_iconview);
        // The icon and the instructions need both checks to pass. For example, labels set with no
        // summary gives the sync icon, the new-user text, the without-summary text and the summary
        // instructions.
        final boolean iconSet = labelsSet && summarySet;
        iconView.setImageResource(iconSet
                ? R.drawable.icon_guide
                : R.drawable.icon_sync);

        ((TextCharSequenceSettable)view.findViewById(R.id.guide_tally_user))
                .setTextId(labelsSet
                        ? R.string.androidapp_guide_description_tally_new_user
                        : R.string.androidapp_guide_description_tally_old_user);
        ((TextCharSequenceSettable)view.findViewById(R.id.guide_tally_records))
                .setTextId(summarySet
                        ? R.string.androidapp_guide_description_tally_with_summary
                        : R.string.androidapp_guide_description_tally_without_summary);
        ((TextCharSequenceSettable)view.findViewById(R.id.guide_tally_instructions))
                .setTextId(iconSet
                        ? R.string.androidapp_guide_description_tally_instructions
                        : R.string.androidapp_guide_description_tally_instructions_summary);
    }

    @Override
    public final void configureButtons(final ActivityInitialGuide guide) {

        // On this page Next is hidden and Start is shown.
        ViewUtils.setVisibilityAndEnabled(View.INVISIBLE,
                guide.nextButton);
        ViewUtils.setVisibilityAndEnabled(View.VISIBLE,
                guide.startButton);
    }

}
