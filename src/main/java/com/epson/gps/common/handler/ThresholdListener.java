/*
 * Calls onThresholdReached on every pair whose value is at or above the threshold; with a
 * threshold of 10, a value of 10 triggers it and a value of 9 does not.
 */
package com.epson.gps.common.handler;

import com.epson.gps.common.messaging.IntPairCallback;

/**
 * 現在値がしきい値に到達したときに呼び出される汎用リスナー
 */
public abstract class ThresholdListener implements IntPairCallback {
    /**
     * しきい値に到達
     * @param threshold しきい値
     * @param value 現在値
     */
    @Override
    public final void onIntPair(int threshold, int value) {
        if (value >= threshold) {
            onThresholdReached();
        }
    }

    protected void onThresholdReached() {
    }
}
