/*
 * Single-method contract whose boolean is the activity's verdict on restoring its fragments.
 */
package com.epson.gps.common.app;

/**
 * An activity that decides whether its restored fragments may start (see BlockingFragment).
 */
public interface RestoreJudge {
    boolean judgeRestore();
}
