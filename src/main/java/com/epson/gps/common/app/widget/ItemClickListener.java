package com.epson.gps.common.app.widget;

import android.view.View;
import android.widget.AdapterView;

import com.epson.gps.common.app.BaseActivity;
import com.epson.gps.common.app.BlockUIStatus;

/**
 * Item click listener.
 *
 */
public abstract class ItemClickListener
    implements AdapterView.OnItemClickListener {

    private final BlockUIStatus blockUiStatus;

    /**
     * Item click listener that blocks the UI while handling a click.
     *
     * @param activity Activity on which item view exists.
     */
    public ItemClickListener(BaseActivity activity) {
        // The status belongs to the activity, so all listeners of one activity block one another.
        this.blockUiStatus = activity.getBlockUIStatus();
    }

    // Ignore touch events while the UI is blocked.
    @Override
    public final void onItemClick(
        AdapterView<?> parent,
        View view,
        int position,
        long id) {
        // Clicks arriving while the UI is blocked are dropped, not queued.
        if (this.blockUiStatus.isBlocked()) {
            return;
        }
        this.blockUiStatus.block();
        try {
            this.handleItemClick(parent, position);
        } finally {
            // Runs even when the handler throws, so the UI is never left blocked.
            this.blockUiStatus.unblockDelayed();
        }
    }

    /**
     * item click listener.
     *
     * @param parent AdapterView parent view.
     * @param position Position.
     */
    public abstract void handleItemClick(
        AdapterView<?> parent, int position);

}
