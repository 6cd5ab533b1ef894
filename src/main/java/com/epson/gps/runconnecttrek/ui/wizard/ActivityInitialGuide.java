/*
 * A five-page ViewPager wizard with a page indicator and Next and Start buttons shared by all
 * pages. Each page is a GuidePageFragment. When a scroll settles, GuidePageChangeListener calls
 * configurePage so that the page sets up the buttons. After account release or pairing, this
 * activity tells later pages to refresh through onPageShown. The pager, indicator and button
 * fields are package-visible because the listeners and pages read them.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import com.epson.gps.common.util.ViewUtils;
import com.epson.gps.common.app.widget.TextSettable;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.epson.gps.common.app.widget.PageIndicator;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;
import com.epson.gps.runconnecttrek.ui.account.AccountReleaseListener;

/**
 * おもちかえりガイド本体。
 * viewpager_initialguide.xml からロードされる。
 */
public class ActivityInitialGuide extends MyActivityBase implements AccountReleaseListener {
    ViewPager viewPager;
    Button nextButton;
    Button startButton;
    PageIndicator pageIndicator;
    private GuidePagerAdapter pagerAdapter;

    /**
     * 画面がロードされた時の処理。
     * @param savedInstanceState null の場合は新規に生成されている。
     */
    @Override
    public final void onAfterCreate(final Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // Each page is added at its code minus one, so page codes are 1-based and pager positions
        // are 0-based.
        this.pagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager());
        this.pagerAdapter.addFragment(GuidePages.WELCOME_PAGE_CODE - 1, new WelcomeGuideFragment().setDisplayCode("0102"));
        this.pagerAdapter.addFragment(GuidePages.SIMPLE_PAGE_CODE - 1, new SimpleGuideFragment().setDisplayCode("0103"));
        this.pagerAdapter.addFragment(GuidePages.ACCOUNT_PAGE_CODE - 1, new AccountGuideFragment().setDisplayCode("0104"));
        this.pagerAdapter.addFragment(GuidePages.MODESWITCH_PAGE_CODE - 1, new ModeSwitchGuideFragment().setDisplayCode("0105"));
        this.pagerAdapter.addFragment(GuidePages.CONNECTION_PAGE_CODE - 1, new ConnectionGuideFragment().setDisplayCode("0106"));

        this.viewPager = findViewById(R.id.view_initialguide_viewpager);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Uses the same count as the indicator, keeping that many pages alive on each side of the
        // current one. This lets notifyPageShown reach pages that are not on screen.
        this.viewPager.setOffscreenPageLimit(GuidePages.END_PAGE_CODE - 1);
        this.viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
        // ViewPager のオーバースクロールを無効にする
        this.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        this.pageIndicator = findViewById(R.id.initialguide_pagemark);
        this.pageIndicator.setIndicatorDrawable(R.drawable.image_pagemark_orange);
        this.pageIndicator.setCount(GuidePages.END_PAGE_CODE - 1);

        // 「次へ」と「ランコネを始める」ボタンに
        // 同じクリックイベントリスナーを設定する。
        this.nextButton = findViewById(R.id.btn_initialguide_next);
        this.startButton = findViewById(R.id.btn_initialguide_start);
        // One listener instance serves both buttons and tells them apart by view id.
        final GuideButtonClickListener listener = new GuideButtonClickListener(this);
        this.nextButton.setOnClickListener(listener);
        this.startButton.setOnClickListener(listener);
        // 最初のページのボタン表示を設定する。
        final int initialPage = GuidePages.WELCOME_PAGE_CODE - 1;
        // The page change listener fires only after a scroll, so the buttons for the first page
        // must be set here.
        this.configurePage(initialPage);
    }

    /**
     * 別のActivityから戻ってきた時の処理。
     */
    @Override
    public void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        switch (requestCode) {
            // StartPairingClickListener starts pairing with request code 1. On success the pager
            // moves to position MODESWITCH_PAGE_CODE, which is the page after the mode switch
            // page, and both the mode switch and connection pages refresh.
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    this.viewPager.setCurrentItem(GuidePages.MODESWITCH_PAGE_CODE);
                    this.notifyPageShown(GuidePages.MODESWITCH_PAGE_CODE - 1);
                    this.notifyPageShown(GuidePages.CONNECTION_PAGE_CODE - 1);
                }
            } break;

            default: break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ViewPager を介してBackキーが押された時の処理。
     */
    @Override
    public final void superOnBackPressed() {
        final int position = this.viewPager.getCurrentItem();
        // Back on the first page sends the task to the background instead of finishing. On any
        // other page it steps back one page.
        if (position == 0) {
            this.moveTaskToBack(true);
        } else {
            this.viewPager.setCurrentItem(position - 1);
        }
    }

    /**
     * アカウント登録が成功した時の処理。
     */
    @Override
    public final void onReleaseSuccess() {
        // After release the pager moves to position ACCOUNT_PAGE_CODE, the page after the account
        // page, and the account and connection pages refresh their content.
        this.viewPager.setCurrentItem(GuidePages.ACCOUNT_PAGE_CODE);
        this.notifyPageShown(GuidePages.ACCOUNT_PAGE_CODE - 1);
        this.notifyPageShown(GuidePages.CONNECTION_PAGE_CODE - 1);
    }

    /**
     * ページを表示した時に指定のページに通知する。
     * @param page 0から始まるインデックス
     */
    private void notifyPageShown(final int page) {
        // The cast requires every page in the adapter to implement GuidePageFragment.
        final GuidePageFragment fragment =
                (GuidePageFragment)this.pagerAdapter.getItem(page);
        fragment.onPageShown();
    }

    /**
     * 指定のページに合わせてボタンの表示を設定する。
     * @param page 0から始まるインデックス
     */
    void configurePage(final int page) {
        final GuidePageFragment fragment =
                (GuidePageFragment)this.pagerAdapter.getItem(page);
        fragment.configureButtons(this);
    }

    /** The label of the Next button, set by the page on show. */
    public final void setPositiveButtonText(final int textId) {
        ((TextSettable) this.nextButton).setTextId(textId);
    }

    /**
     * Hiding uses INVISIBLE, so the layout does not shift when the button disappears.
     */
    public final void setPositiveButtonEnabled(final boolean enabled) {
        ViewUtils.setVisibilityAndEnabled(enabled ? View.VISIBLE : View.INVISIBLE, this.nextButton);
    }

    /** The Start button. */
    public final void setNegativeButtonEnabled(final boolean enabled) {
        ViewUtils.setVisibilityAndEnabled(enabled ? View.VISIBLE : View.INVISIBLE, this.startButton);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.viewpager_initialguide;
    }

    @Override
    public final CharSequence getTitleText() {
        return "";
    }

}
