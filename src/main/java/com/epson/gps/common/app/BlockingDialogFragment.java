/*
 * Dialog fragment that shares one BlockUIStatus with its parent fragment or Activity, so taps are
 * ignored while the UI is blocked. Showing the dialog blocks the host's status, the button
 * listeners block again while they dispatch, and dismissal calls unblockDelayed. The status is
 * resolved in onActivityCreated, preferring a parent fragment that implements BaseActivity, then
 * the Activity, and otherwise a private instance.
 */
package com.epson.gps.common.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 親 Fragment,Activity に対しボタンが押されたことや、消滅のイベントを通知する Dialog Fragment。
 * ボタンの操作は BlockUIStatus を共有してブロックする。
 */

public abstract class BlockingDialogFragment extends BaseDialogFragment {
    /**
     * true ならボタンのイベントを発行した後に自分自身を閉じる。
     */
    protected boolean autoCloseOnButton = true;

    /**
     * Set by ButtonClickListener on the first dispatched press; while it is true, later presses
     * are ignored, and nothing in ButtonClickListener clears it.
     */
    protected boolean buttonPressed;

    protected BlockUIStatus blockUIStatus;

    protected ShowListener showListener = new ShowListener(this);
    protected ButtonClickListener positiveListener = new ButtonClickListener(this, Dialog.BUTTON_POSITIVE);
    protected ButtonClickListener negativeListener = new ButtonClickListener(this, Dialog.BUTTON_NEGATIVE);
    protected ButtonClickListener neutralListener = new ButtonClickListener(this, Dialog.BUTTON_NEUTRAL);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the auto-close choice saved by onSaveInstanceState, defaulting to true.
        if (savedInstanceState != null) {
            autoCloseOnButton = savedInstanceState
                    .getBoolean("DialogFragmentBase:AUTO_CLOSE_AT_BUTTON_DISPATCH", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("DialogFragmentBase:AUTO_CLOSE_AT_BUTTON_DISPATCH", autoCloseOnButton);
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Resolved before super, so it is set before the dialog can be shown; the button, show and
        // dismiss listeners all dereference it.
        blockUIStatus = findBlockUIStatus();
        if (blockUIStatus == null) {
            // 共有元が無い場合は独自に生成する
            blockUIStatus = new BlockUIStatus();
        }

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * ボタン押下時にダイアログを自動的に閉じないようにする
     */
    public final void disableAutoClose() {
        autoCloseOnButton = false;
    }

    private BlockUIStatus findBlockUIStatus() {
        BlockUIStatus status = null;
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof BaseActivity) {
            status = ((BaseActivity) fragment).getBlockUIStatus();
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                status = ((BaseActivity) activity).getBlockUIStatus();
            }
        }
        return status;
    }

    @Deprecated
    @Override
    public void show(FragmentManager manager, String tag) {
        // Looked up directly because blockUIStatus is not set until onActivityCreated; with no
        // host status, nothing is blocked here.
        BlockUIStatus status = findBlockUIStatus();
        if (status != null) {
            status.block();
        }
        super.show(manager, tag);
    }

    @Deprecated
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        BlockUIStatus status = findBlockUIStatus();
        if (status != null) {
            status.block();
        }
        return super.show(transaction, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        blockUIStatus.unblockDelayed();
    }
}
