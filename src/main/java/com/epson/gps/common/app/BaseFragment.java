/*
 * Base fragment that is retained across configuration changes and reports lifecycle steps upward.
 * On attach it records the parent fragment and the host Activity when they implement
 * LifecycleListener. onActivityCreated sends onFragmentReady and requestFinish sends
 * onFinishRequested, each to the parent first and then to the Activity, and detach clears both.
 * The dialog and view-provider callbacks are empty defaults for subclasses to override.
 */
package com.epson.gps.common.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * 基本 Fragment クラス。親 Fragment と Activity にライフサイクルを通知する。
 */
public abstract class BaseFragment extends Fragment
        implements ViewProvider, DialogListener, LifecycleListener {
    protected LifecycleListener parentListener;
    protected LifecycleListener activityListener;

    public BaseFragment() {
        setRetainInstance(true);
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent != null){
            if (parent instanceof LifecycleListener) {
                parentListener = (LifecycleListener) parent;
            }
        }

        if (context instanceof LifecycleListener){
            activityListener = (LifecycleListener)context;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The lookup here runs only below API 23; onAttach(Context) does it on every level.
        if (Build.VERSION.SDK_INT < 23) {
            Fragment parent = getParentFragment();
            if (parent != null){
                if (parent instanceof LifecycleListener) {
                    parentListener = (LifecycleListener) parent;
                }
            }

            if (activity instanceof LifecycleListener){
                activityListener = (LifecycleListener)activity;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After the Activity is created, onFragmentReady goes to the parent first, then the Activity.
        if (parentListener != null) {
            parentListener.onFragmentReady();
        }
        if (activityListener != null) {
            activityListener.onFragmentReady();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentListener = null;
        activityListener = null;
    }

    @Override
    public void onDialogShown(DialogFragment dialog) {
    }

    public boolean isHandled() {
        return false;
    }

    @Override
    public void onDialogButtonClicked(DialogFragment dialog) {
    }

    @Override
    public void onDialogDismissed(DialogFragment dialog) {
    }

    /**
     * Asks the parent fragment and then the Activity to finish; it does nothing itself, so the
     * fragment stays until a listener acts.
     */
    public final void requestFinish() {
        if (parentListener != null) {
            parentListener.onFinishRequested();
        }
        if (activityListener != null) {
            activityListener.onFinishRequested();
        }
    }

    /**
     * A BaseFragment receiving onFragmentReady or onFinishRequested from a child ignores it, so
     * these notices stop here and go no further up.
     */
    @Override
    public final void onFragmentReady() {
        // ignored.
    }

    @Override
    public final void onFinishRequested() {
        // ignored.
    }

    /**
     * Creates and attaches an empty Bundle only when none is set, so later calls return the same
     * Bundle and any values put in it become the fragment's arguments.
     */
    public final Bundle ensureArguments() {
        Bundle args = getArguments();
        if (args == null){
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    /**
     * Adds the dialog fragment to the child manager under the tag without a container;
     * commitAllowingStateLoss does not throw once state has been saved, but the addition may then
     * be lost on restore.
     */
    public final void addChildFragment(String tag, DialogFragment fragment) {
        getChildFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Default view provider for a child SafeAlertDialogFragment's custom view: returning null
     * leaves that dialog with no content view.
     */
    @Nullable
    @Override
    public View createView(@NonNull DialogFragment dialog, @NonNull LayoutInflater inflater) {
        return null;
    }
}
