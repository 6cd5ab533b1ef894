/*
 * Int codes 1 to 5 name the guide pages in display order, and 6 marks the end, so a walk through
 * the pages can stop when the code reaches END_PAGE_CODE.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

/**
 * The initial guide's pages, numbered from 1 in the order they show (display codes 0102 to
 * 0106); END is one past the last.
 */
final class GuidePages {
    static final int WELCOME_PAGE_CODE = 1;
    static final int SIMPLE_PAGE_CODE = 2;
    static final int ACCOUNT_PAGE_CODE = 3;
    static final int MODESWITCH_PAGE_CODE = 4;
    static final int CONNECTION_PAGE_CODE = 5;
    static final int END_PAGE_CODE = 6;

    private GuidePages() {
    }
}
