package com.epson.gps.runconnecttrek.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 遅延実行するActivity遷移の情報
 */
final class PendingActivityResult {

    /** fragment */
    public final Fragment fragment;
    /** intent */
    public final Intent intent;
    /** requestCode */
    public final int requestCode;
    /** options */
    public final Bundle options;

    /**
     * コンストラクタ
     * @param fragment fragment
     * @param intent intent
     * @param requestCode requestCode
     * @param options options
     */
    public PendingActivityResult(
            Fragment fragment,
            Intent intent,
            int requestCode,
            Bundle options) {

        // A null fragment marks a transition started by the activity itself; a non-null one is
        // replayed through startActivityFromFragment. requestCode and options are passed back
        // unchanged.
        this.fragment = fragment;
        this.intent = intent;
        this.requestCode = requestCode;
        this.options = options;
    }
}
