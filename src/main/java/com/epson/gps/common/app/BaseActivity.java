/*
 * Lets child views and fragments reach the UI-blocking state they share through one accessor.
 */
package com.epson.gps.common.app;

/**
 * A screen part (activity, fragment or layout root) whose BlockUIStatus its children share.
 */
public interface BaseActivity {
    BlockUIStatus getBlockUIStatus();
}
