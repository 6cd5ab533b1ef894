package com.epson.gps.runconnecttrek.ui.wizard;

/**
 * おもちかえりガイドにおける、ページを実装するpublic Fragmentに実装すべきインターフェース。
 */
interface GuidePageFragment {

    /**
     * 「次へ」「ランコネをはじめる」ボタンの表示を設定する。
     * このメソッドは、ページを切り替えた時に呼び出される。
     * @param guide ActivityInitialGuideのインスタンス
     */
    void configureButtons(ActivityInitialGuide guide);

    /**
     * ページを表示した時のイベントに対応する。
     */
    void onPageShown();

}
