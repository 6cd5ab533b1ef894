/*
 * Base activity for the app's screens. It reads the screen code from the start intent and sends a
 * state-restored activity back to the splash screen. While the activity is paused it defers
 * activity starts and finish(). Starts requested during a pause are queued in pendingResults and
 * replayed in onPostResume, followed by any deferred finish(). onResume also clears held chart
 * data and shows a one-time dialog when a shared plan change is pending.
 */
package com.epson.gps.runconnecttrek.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.supportlib.app.BaseBlockActivity;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.runconnecttrek.ActivitySplash;
import com.epson.gps.runconnecttrek.ApplicationMain;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorSource;
import com.epson.gps.runconnecttrek.ui.gpsLogUploader.LogUploadMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * アプリ共通のActivityの基底クラス。
 *
 */
public abstract class MyActivityBase
        extends BaseBlockActivity
        implements ErrorSource {
    /** 画面ID */
    protected String displayCode;
    /** 遷移待ちのActivity遷移保持 */
    private final List<PendingActivityResult> pendingResults = Collections.synchronizedList(new ArrayList<PendingActivityResult>());
    /** finish()遅延実行フラグ */
    private boolean finishPending = false;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);

        // "Common:DISPLAY_CODE"がこの画面の画番。
        displayCode = getIntent().getStringExtra("Common:DISPLAY_CODE");

        // A missing or blank extra becomes the placeholder "XXXX", so getCategoryCode returns that
        // rather than null or blank.
        if (StringUtils.isBlank(displayCode)) {
            displayCode = "XXXX";
        }
    }

    /**
     * 状態が復元された場合は初期化を行わず、スプラッシュ画面から起動し直す。
     */
    @Override
    public boolean shouldInitialize(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated from saved state; returning
        // false skips initialization, and a splash screen is started in a new task in its place.
        if (savedInstanceState != null) {
            // UIが復元された場合の処理
            // どの画面から復帰しても、スプラッシュ画面に戻す。
            ApplicationMain app = (ApplicationMain) AppInfo.getApplication();
            app.dataManager.messageHandler.obtainMessage(196607).sendToTarget();
            // スプラッシュ画面を表示する。
            Intent intent = new Intent(this, ActivitySplash.class);
            // 指定したActivity以上のスタックを削除し、新しいタスクで起動する。
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return false;
        }

        return true;
    }

    @Override
    public final void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);

        // setElevation on the action bar exists only from API 21, so older platforms keep the
        // default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // アクションバーの影を消す
            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(0.0F);
            }
        }
    }

    @Override
    public void onResume() {
        // Screens marked with LogUploadMarker keep AppState.chartData; every other screen clears
        // it on each resume.
        if (!(this instanceof LogUploadMarker)) {
            // 保持しているChartDataを削除する。
            AppState.chartData.clear();
        }

        if (AppState.isSharedPlanPending() && !(this instanceof ActivitySplash)) {
            // 共有プランの切り替えが保留されている場合、スプラッシュ画面以外では切り替えを促す。
            AppState.setSharedPlanPending(false);
            // The pending flag is cleared just before, so the prompt shows once per pending
            // change; commitAllowingStateLoss lets the dialog be added even after state was saved.
            SafeAlertDialogFragment dialog = new SafeAlertDialogFragment();
            dialog.setMessageRes(R.string.alert_shared_plan_need_change);
            dialog.setPositiveButtonRes(R.string.index_ok);
            getSupportFragmentManager().beginTransaction().add(dialog, "MyActivityBase:DEFAULT").commitAllowingStateLoss();
        }

        super.onResume();
    }


    @Override
    public void finish() {
        // While paused, finish() only sets finishPending; onPostResume calls finish() again, which
        // reaches super.finish() once isPaused() is false.
        if (isPaused()) {
        // 画面非表示状態の場合、finish()の実行を遅延。
            finishPending = true;
        } else {
            super.finish();
        }
    }

    /** The extras the screen was started with. */
    protected final Bundle getStartArguments() {
        return getIntent().getExtras();
    }

    @Override
    public String getCategoryCode() {
        return displayCode;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A start requested while paused is stored with a null fragment, which onPostResume uses
        // to choose the activity-level start when replaying it.
        if (isPaused()) {
            // 画面非表示状態の場合、Activity遷移を遅延。
            pendingResults.add(new PendingActivityResult(null, intent, requestCode, options));
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public final void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        // Fragment starts are stored with their fragment so the replay routes them back through
        // startActivityFromFragment.
        if (isPaused()) {
            // 画面非表示状態の場合、Activity遷移を遅延。
            pendingResults.add(new PendingActivityResult(fragment, intent, requestCode, options));
        } else {
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // ID 1の通知を消す。
        NotificationManager nm =
                (NotificationManager) AppInfo.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1);

        // 画面非表示状態の間に退避されたActivity遷移を実行
        for (PendingActivityResult result : pendingResults) {
            if (result.fragment == null) {
                // The super calls bypass this class's overrides, so a replayed start is not queued
                // a second time.
                super.startActivityForResult(result.intent, result.requestCode, result.options);
            } else {
                super.startActivityFromFragment(result.fragment, result.intent, result.requestCode, result.options);
            }
        }
        pendingResults.clear();

        // finish()が遅延されていた場合
        if (finishPending) {
            // A deferred finish() runs after the queued starts, so those activities are launched
            // before this one closes.
            finish();
        }
    }

    /**
     * BackStack内のFragmentを全てBackStackから除去する。
     * @return BackStackにエントリが存在した場合true、なければfalse
     */
    protected final boolean getContentView() {
        // Returns true only when the back stack has an entry. Otherwise nothing is queued.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE removes every entry; popBackStack is
            // asynchronous, so the stack is emptied later, not by the time this returns.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }


}
