/*
 * Shows the licence agreement as a WebGuideFragment. When the next step is requested it starts the
 * initial guide and finishes itself, and back sends the task to the background.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import android.content.Intent;
import android.os.Bundle;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

/**
 * おもちかえりガイドにおける使用許諾画面。
 */
public class ActivityLicenceAgreement extends MyActivityBase implements GuideNextListener {

    @Override
    public final void onAfterCreate(final Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // 初回の生成の場合のみ Fragment を登録する。
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; otherwise the instance the fragment
            // manager restores would be replaced by a fresh one.
            this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new WebGuideFragment()
                    .setDisplayCode("0101"), null)
                .commit();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.image_agreement_base;
    }

    @Override
    public final String getCategoryCode() {
        return "0101";
    }

    /**
     * 「次へ」ボタンが押された時の処理。
     */
    @Override
    public final void onNextRequested() {
        startActivity(new Intent(this, ActivityInitialGuide.class));
        // The activity finishes so that back from the guide does not return to the agreement.
        this.finish();
    }

    @Override
    public final void superOnBackPressed() {
        this.moveTaskToBack(true);
    }

    @Override
    public final CharSequence getTitleText() {
        return "";
    }

}
