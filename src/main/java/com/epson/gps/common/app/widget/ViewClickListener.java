package com.epson.gps.common.app.widget;

import android.view.View;

import com.epson.gps.common.app.BaseActivity;
import com.epson.gps.common.app.BlockUIStatus;

/**
 * View click listener.
 *
 */
public abstract class ViewClickListener implements View.OnClickListener {

    private final BlockUIStatus blockUiStatus;

    /**
     * Click listener that blocks the UI while handling a click.
     *
     * @param activity Activity which use view.
     */
    public ViewClickListener(BaseActivity activity) {
        // The status belongs to the activity, so all listeners of one activity block one another.
        this.blockUiStatus = activity.getBlockUIStatus();
    }

    // Ignore touch events while the UI is blocked.
    @Override
    public final void onClick(View v) {
        // Clicks arriving while the UI is blocked are dropped, not queued.
        if (this.blockUiStatus.isBlocked()) {
            return;
        }
        this.blockUiStatus.block();
        try {
            handleClick(v);
        } finally {
            // Runs even when the handler throws, so the UI is never left blocked.
            this.blockUiStatus.unblockDelayed();
        }
    }

    /**
     * Click handler.
     *
     * @param v view.
     */
    public abstract void handleClick(View v);

}
