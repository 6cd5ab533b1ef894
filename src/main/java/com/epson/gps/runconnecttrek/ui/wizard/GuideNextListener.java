package com.epson.gps.runconnecttrek.ui.wizard;

/**
 * ガイドの子Fragmentから親へ次ページへの遷移を要求するためのリスナインタフェース.<br>
 */
public interface GuideNextListener {
    /**
     * 次ページを要求される.<br>
     */
    void onNextRequested();
}
