/*
 * Moves the home header at half the scroll speed, upward as the page scrolls down.
 */
package com.epson.gps.runconnecttrek.ui.home;

import com.epson.gps.runconnecttrek.ui.widget.ScrollChangeListener;

final class ScrollParallaxListener implements ScrollChangeListener {
    final HomeFragment host;

    ScrollParallaxListener(HomeFragment host){
        this.host = host;
    }

    @Override
    public final void onScrolled() {
        int scroll = host.scrollView.getScrollY();

        // Negative scroll values count as zero, so the header never moves down. For example, a
        // scrollY of 200 gives a translation of -100.
        if (scroll < 0) {
            scroll = 0;
        }

        // top area scroll parallax
        float translationY = -scroll * 0.5f;
        host.parallaxView.setTranslationY(translationY);

    }
}
