package com.epson.gps.common.app;

/**
 * Notices a BaseFragment sends its parent and its activity.
 */
public interface LifecycleListener {
    /** The fragment's activity has been created: the fragment is ready. */
    void onFragmentReady();

    /** The fragment asks its host to finish. */
    void onFinishRequested();
}
