/*
 * Fragment that resolves a BlockUIStatus shared with its parent fragment or Activity, exposes it
 * to child fragments through BaseActivity, and swallows menu selections while the UI is blocked.
 */
package com.epson.gps.common.app;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * BlockUIStatus を親 Fragment または Activity と共有し、
 * ブロック中はメニューの選択を無視する Fragment。
 */

public abstract class BlockingFragment extends BaseFragment implements
        BaseActivity {

    public BlockUIStatus blockUIStatus;

    @CallSuper
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        boolean available = true;
        // An Activity implementing RestoreJudge can return false to skip both the status lookup
        // and onReady; blockUIStatus then stays unset.
        if (activity instanceof RestoreJudge) {
            available = ((RestoreJudge) activity).judgeRestore();
        }

        if (available) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof BaseActivity) {
                blockUIStatus = ((BaseActivity) parentFragment).getBlockUIStatus();
            } else if (activity instanceof BaseActivity) {
                blockUIStatus = ((BaseActivity) activity).getBlockUIStatus();
            } else {
                // 共有元が無い場合は独自に生成する
                blockUIStatus = new BlockUIStatus();
            }
            // onReady runs after blockUIStatus is set and before super, so the parent and the
            // Activity get onFragmentReady after it.
            onReady(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Deprecated
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // While blocked, the item counts as handled and onMenuItemSelected is not called.
        // Otherwise a handled item releases the block after a delay and an unhandled one releases
        // it at once.
        if (!blockUIStatus.isBlocked()) {
            blockUIStatus.block();
            ret = onMenuItemSelected(item);
            if (ret) {
                blockUIStatus.unblockDelayed();
            } else {
                blockUIStatus.unblock();
            }
        } else {
            ret = true;
        }
        return ret;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BlockUIStatus getBlockUIStatus() {
        return blockUIStatus;
    }

    protected void onReady(Bundle savedInstanceState) {
        // ignored.
    }
}
