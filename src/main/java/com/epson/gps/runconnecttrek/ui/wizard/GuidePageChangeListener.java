/*
 * Keeps the indicator and the buttons in step with the pager each time scrolling stops.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import androidx.viewpager.widget.ViewPager;

/**
 * おもちかえりガイドにおけるページ変更リスナー。
 * ActivityInitialGuide と組みで使用する。
 */
final class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    GuidePageChangeListener(final ActivityInitialGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {

        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the update runs once per settled page and not
        // during drags.
        if (state == 0) {
            // 現在のページをインジケーターとボタンの表示に反映する。
            final int page = this.guide.viewPager.getCurrentItem();
            this.guide.pageIndicator.setCurrentPosition(page);
            this.guide.configurePage(page);
        }

    }

    final ActivityInitialGuide guide;

}
