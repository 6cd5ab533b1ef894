/*
 * A guide page whose body is a child fragment chosen by TextChecks.areLabelsSet. It shows the
 * account release fragment when labels are not set and an offline text page otherwise. The choice
 * is made again each time the page is shown, both in onStart and when the activity notifies the
 * page, and the Next button label follows the same check.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.epson.gps.common.app.widget.TextSettable;
import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.text.TextChecks;
import com.epson.gps.runconnecttrek.ui.MyFragmentBase;
import com.epson.gps.runconnecttrek.ui.account.ReleaseAccountFragment;

public class AccountGuideFragment extends MyFragmentBase implements GuidePageFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frame_guide_account, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.onPageShown();
    }

    /**
     * Both child fragments are created once with this fragment and reused, which lets the identity
     * comparison in onPageShown tell which one is showing.
     */
    private Fragment accountFragment =
            new ReleaseAccountFragment()
            .setDisplayCode("0104");
    private Fragment offlineFragment =
            new GuideTextFragment()
            .setDisplayCode("0104");

    @Override
    public final void onPageShown() {
        // 状態に応じたフラグメントを画面に表示する。
        final FragmentManager fragmentManager =
                this.getChildFragmentManager();
        Fragment currentFragment =
                fragmentManager.findFragmentById(R.id.guide_account_frame);
        Fragment newFragment = null;
        // The child is replaced only when the one showing differs from the one wanted, which
        // avoids a needless transaction. For example, if labels are set and the account child is
        // showing, the offline child replaces it.
        if (!TextChecks.areLabelsSet()) {
            // アカウント新規登録版の画面を選ぶ。
            if ((currentFragment == null)
                    || !(currentFragment == this.accountFragment)) {
                newFragment = this.accountFragment;
            }
        } else {
            // オフライン版の画面を選ぶ。
            if ((currentFragment == null)
                    || !(currentFragment == this.offlineFragment)) {
                newFragment = this.offlineFragment;
            }
        }
        // 必要なら画面の置換を行う
        if (newFragment != null) {
            // The commit is asynchronous, so findFragmentById returns the new child only after the
            // transaction has run.
            fragmentManager.beginTransaction()
                .replace(R.id.guide_account_frame, newFragment)
                .commit();
        }
    }

    @Override
    public final void configureButtons(final ActivityInitialGuide guide) {
        final boolean labelsSet =
                TextChecks.areLabelsSet();

        final TextSettable nextButton = (TextSettable)guide.nextButton;
        // The label uses the same check: the plain next text when labels are set, and the account
        // next text otherwise.
        nextButton.setTextId(labelsSet
                ? R.string.androidapp_initialguide_button_next
                : R.string.androidapp_initialguide_button_account_next);

        // Next is shown and Start is hidden. INVISIBLE keeps the space the button takes in the
        // layout.
        ViewUtils.setVisibilityAndEnabled(View.VISIBLE,
                guide.nextButton);
        ViewUtils.setVisibilityAndEnabled(View.INVISIBLE,
                guide.startButton);
    }

}
