/*
 * Handles both wizard buttons of ActivityInitialGuide. Next advances the pager one page. Start
 * records in preferences that the guide was shown, opens the home activity and finishes the guide.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.content.Intent;
import android.view.View;

import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.home.ActivityHome;

/**
 * おもちかえりガイドの「次へ」と「ランコネをはじめる」ボタンのクリックリスナー。
 * viewpager_initialguide.xml に表示されるボタンのクリックを処理するので、
 * ActivityInitialGuide が表示されている時のみ使用できる。
 */
final class GuideButtonClickListener extends ViewClickListener {

    public GuideButtonClickListener(final ActivityInitialGuide guide) {
        super(guide);
        this.guide = guide;
    }

    /**
     * どのボタンが押されたか判別し、適した処理を実行する。
     */
    @Override
    public final void handleClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_initialguide_next: {
                // 次のページに進む。
                final int position = guide.viewPager.getCurrentItem();
                // There is no upper bound check here; ViewPager clamps the position to its last
                // item.
                guide.viewPager.setCurrentItem(position+1);
            } break;

            case R.id.btn_initialguide_start: {
                // ガイドの終了時処理をする。
                PrefsUtils.setTrue(R.string.pref_initialguide_shown);
                // メイン画面の表示開始
                guide.startActivity(new Intent(guide, ActivityHome.class));
                // Finishing removes the guide, so back from home does not return to it.
                guide.finish();
            } break;

            // Clicks from any other view are ignored.
            default: break;
        }
    }

    final ActivityInitialGuide guide;

}
