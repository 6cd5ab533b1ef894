/*
 * Holds a set of int-keyed block flags; the UI counts as blocked while any flag is true. The
 * methods that take no key use key 0, and all methods synchronize on the instance.
 */
package com.epson.gps.common.app;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

/**
 * UI の操作ブロック状態を他のコンポーネント及びクラスと共有するためのクラス。
 * スレッドセーフ。
 */

public final class BlockUIStatus {
    private static final Object LOCK = new Object();

    private SparseBooleanArray blockCounts = new SparseBooleanArray();

    private final Handler handler;

    private BlockUIStatus(Looper looper) {
        handler = new UnblockHandler(looper, this);
    }

    public BlockUIStatus() {
        // Delayed messages are handled on the Looper of the thread that constructs this object.
        this(Looper.myLooper());
    }

    /**
     * ブロック状態を取得する。
     *
     * @return ブロック中なら true
     */
    public final synchronized boolean isBlocked() {
        // Example: after block(0), block(1) and unblock(0), this still returns true, because key 1
        // is still set.
        for (int i = 0; i < blockCounts.size(); i++) {
            if (blockCounts.valueAt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * UI のブロックを開始する。
     */
    public final synchronized void block() {
        block(0);
    }

    public final synchronized void block(int param) {
        blockCounts.put(param, true);
        // Dropping messages already queued for this key keeps an earlier delayed request from
        // reaching the handler after this new block.
        handler.removeMessages(param);
    }

    /**
     * UI のブロックを遅延して解除する。
     */
    public final synchronized void unblockDelayed() {
        // Delegates to blockDelayed(0): key 0 is marked blocked at once, and the handler gets a
        // message for key 0 after 300 ms.
        blockDelayed(0);
    }

    public final synchronized void blockDelayed(int param) {
        block(param);
        // 300ms 後にハンドラへ通知する
        handler.sendMessageDelayed(handler.obtainMessage(param), 300);
    }

    /**
     * UI のブロックを解除する。
     */
    public final synchronized void unblock() {
        unblock(0);
    }

    public final synchronized void unblock(int param) {
        blockCounts.put(param, false);
    }
}
