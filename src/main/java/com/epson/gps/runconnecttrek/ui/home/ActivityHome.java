/*
 * Home screen activity that supplies its layout, title and category code. On first creation it
 * places the home fragment in the content frame, and on back press it moves the task to the back.
 */
package com.epson.gps.runconnecttrek.ui.home;

import com.epson.gps.runconnecttrek.R;
import android.os.Bundle;

import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

public class ActivityHome extends MyActivityBase {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_content_frame;
    }

    @Override
    public final CharSequence getTitleText() {
        return new ResourceString(R.string.home_title);
    }

    @Override
    public final void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so replacing it again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment().setDisplayCode("0202"), null).commit();
        }
    }

    @Override
    public final String getCategoryCode() {
        return "0202";
    }

    @Override
    public final void superOnBackPressed() {
        moveTaskToBack(true); // オンバックプレス時にアプリを終了させないようにする
    }
}
