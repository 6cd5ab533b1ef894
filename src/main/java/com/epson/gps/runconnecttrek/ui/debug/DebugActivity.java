/*
 * Debug screen that builds a fixed label table at class load, holding the name of every
 * WebFailedException.Type plus one trailing extra entry; otherwise it only supplies the
 * content-frame layout and a fixed title, adds nothing on creation and handles no menu item.
 */
package com.epson.gps.runconnecttrek.ui.debug;

import android.os.Bundle;
import android.view.MenuItem;

import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.MyActivityBase;

public class DebugActivity extends MyActivityBase {
    private static final String[] errorTypeLabels;

    static {
        WebFailedException.Type[] types = WebFailedException.Type.values();
        // One slot more than there are enum constants, so index types.length is the extra entry
        // that names no type and every other index matches the constant's ordinal.
        String[] labels = new String[types.length + 1];
        for (int i = 0; i < types.length; i++) {
            labels[i] = types[i].name();
        }
        labels[types.length] = "強制エラーなし";
        errorTypeLabels = labels;
    }

    @Override
    public int getLayoutId() { return R.layout.activity_content_frame; }
    @Override
    public CharSequence getTitleText() { return "デバッグ機能"; }
    @Override
    public boolean shouldInitialize(Bundle b) { return true; }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public final void onAfterCreate(Bundle bundle) {
    }
    @Override
    public final boolean superOnOptionsItemSelected(MenuItem item) { return false; }
}
