/*
 * Base fragment for the app's screens. It links each fragment to the application's device transfer
 * session, carries its screen code in the arguments, and builds alert, confirm and progress
 * dialogs as child fragments. Progress dialogs are also recorded in progressDialogs under their
 * hashCode so dismissAllDialogs can close them together, and onDialogDismissed drops each one as
 * it closes. The screen code must be in the arguments before onCreate reads it, and appServices is
 * only set from onCreate onward. Further helpers start the Bluetooth enable screen, open web pages
 * and add menu items.
 */
package com.epson.gps.runconnecttrek.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.app.BaseDialogFragment;
import com.epson.gps.common.app.BlockingFragment;
import com.epson.gps.common.app.SafeAlertDialogFragment;
import com.epson.gps.common.app.SafeProgressDialogFragment;
import com.epson.gps.common.messaging.DeviceTransferSession;
import com.epson.gps.common.util.ObjectSparseArray;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.common.util.ValueChecks;
import com.epson.gps.common.util.localestring.ConnectiveString;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.ApplicationMain;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.error.ErrorHelper;
import com.epson.gps.runconnecttrek.error.ErrorSource;
import com.epson.gps.runconnecttrek.text.AlertDialogs;

import java.util.ArrayList;

public abstract class MyFragmentBase extends BlockingFragment implements ErrorSource {

    /**
     * Empty string when the arguments hold no screen code; set only in onCreate.
     */
    private String displayCode;
    /**
     * The application's data manager, assigned in onCreate; null before that.
     */
    public DeviceTransferSession appServices;
    /** 生成したプログレスダイアログはここで管理 */
    private ObjectSparseArray<BaseDialogFragment> progressDialogs =
            new ObjectSparseArray<BaseDialogFragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationMain app = (ApplicationMain) AppInfo.getApplication();
        appServices = app.dataManager;

        final Bundle args = getArguments();
        if (args != null) {
            // getString falls back to "" when the key is absent or maps to null, so displayCode is
            // non-null after onCreate.
            displayCode = args.getString("Common:DISPLAY_CODE", "");
        } else {
            displayCode = "";
        }
    }

    /**
     * 画番をセットします。
     * @param displayCode 画番
     * @return このフラグメント
     */
    public final Fragment setDisplayCode(String displayCode) {
        // The code is only read in onCreate, so call this before the fragment is created;
        // returning this lets the call be chained.
        ensureArguments().putString("Common:DISPLAY_CODE", displayCode);
        return this;
    }

    /** Hands the fragment its arguments (the activity's extras); returns the fragment. */
    public final Fragment withArguments(Bundle arguments) {
        // setArguments replaces the whole bundle, so a screen code put there earlier is lost
        // unless the new bundle carries it.
        setArguments(arguments);
        return this;
    }

    @Override
    public final String getCategoryCode() {
        return displayCode;
    }

    public final SafeProgressDialogFragment findProgressDialog(String tag) {
        // Searches only the child fragment manager; returns null when no fragment has the tag, and
        // the cast fails if the tagged fragment is of another type.
        return (SafeProgressDialogFragment) getChildFragmentManager().findFragmentByTag(tag);
    }

    public final void requestBluetoothEnable() {
        // This fixed request code is what onActivityResult receives for the request.
        startBluetoothEnable(65535);
    }

    /**
     * Bluetooth接続有効にするActivityを起動します。
     * @param requestCode リクエストコード
     */
    protected final void startBluetoothEnable(final int requestCode) {
        try {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        } catch (ActivityNotFoundException e) {
            // 起動できない場合は、アダプタが有効かどうかで結果を返す
            onActivityResult(requestCode, appServices.isAdapterEnabled() ?
                    Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * URLからwebのページを開きます。
     * @param urlString URL文字列
     */
    protected final void openUrlSequence(final CharSequence urlString) {
        openUrl(urlString.toString());
    }

    /**
     * URLからwebのページを開きます。
     * @param urlString URL文字列
     */
    public final void openUrl(final String urlString) {
        // No handler check is made here, so an ActivityNotFoundException from startActivity
        // reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        startActivity(intent);
    }

    /**
     * ダイアログがWebFailedExceptionを持つ場合、そのエラー用のページを開きます。
     * @param fragment ダイアログ
     */
    protected final void showWebFailedError(final androidx.fragment.app.DialogFragment fragment) {
        BaseDialogFragment bdf = (BaseDialogFragment) fragment;
        Parcelable parcel = bdf.getParcelableArgument("Common:WEB_FAILED");
        // A missing entry, or a parcel of any other type under the key, leaves webException null
        // and nothing is opened.
        WebFailedException webException = (parcel != null && parcel instanceof WebFailedException)
                ? (WebFailedException) parcel
                : null;

        if (webException != null) {
            CharSequence errorUrl =
                    ErrorHelper.getWebErrorMessage(webException);
            // Nothing opens when the exception yields a blank message.
            if (!StringUtils.isBlank(errorUrl)) {
                openUrlSequence(errorUrl);
            }
        }
    }

    /**
     * メニューにアイテムを追加します。
     * groupIdは0で統一します。
     * @param menu メインメニュー
     * @param itemId メニューアイテムID
     * @param order 順序
     * @param titleResId タイトルリソースID
     * @param iconResId アイコンリソースID 無効な値の場合は設定しない
     * @param showAsAction 表示オプション
     * @return 追加したメニューアイテム
     */
    protected static MenuItem addMenuItem(Menu menu, int itemId, int order, int titleResId, int iconResId, int showAsAction) {
        final int idMeaningless = 0;
        final MenuItem item = menu.add(idMeaningless, itemId, order, titleResId);

        // The icon is set only when ValueChecks accepts the resource ID, leaving the item without
        // an icon otherwise.
        if (ValueChecks.isValid(iconResId)) {
            item.setIcon(iconResId);
        }
        item.setShowAsAction(showAsAction);
        item.setShowAsActionFlags(showAsAction);

        return item;
    }

    protected static final String DEFAULT_TAG = "MyFragmentBase:DEFAULT";

    public final SafeAlertDialogFragment newAlertDialog(String tag, int messageResId) {
        // A null tag falls back to DEFAULT_TAG, so untagged dialogs share one tag.
        if (null == tag) {
            tag = DEFAULT_TAG;
        }

        SafeAlertDialogFragment dialog = new SafeAlertDialogFragment();
        dialog.setMessageRes(messageResId);
        dialog.setPositiveButtonRes(R.string.index_ok);

        addChildFragment(tag, dialog);
        return dialog;
    }

    /**
     * 指定したテキスト、Parcelablを引数に持つダイアログを生成する。
     * @param tag ダイアログのタグ
     * @param message メッセージテキスト
     * @param key Parcelableのキー
     * @param arg ダイアログ生成時に引数に付与するParcelable
     * @return ダイアログ
     */
    public final SafeAlertDialogFragment newAlertDialogWithParcelable(String tag, CharSequence message, String key, Parcelable arg) {
        if (null == tag) {
            tag = DEFAULT_TAG;
        }

        SafeAlertDialogFragment dialog = new SafeAlertDialogFragment();
        if (key != null && arg != null) {
            // The Parcelable is attached only when both key and arg are non-null, such as the
            // "Common:WEB_FAILED" entry that showWebFailedError reads back.
            Bundle args = dialog.getArguments();
            // A new dialog may have no arguments yet, so a bundle is created and attached first.
            if (args == null) {
                args = new Bundle();
                dialog.setArguments(args);
            }
            args.putParcelable(key, arg);
        }
        dialog.setMessage(message);
        dialog.setPositiveButtonRes(R.string.index_ok);

        addChildFragment(tag, dialog);
        return dialog;
    }

    public final SafeAlertDialogFragment newResourceAlertDialog(int messageResId, String resId) {
        // Always uses DEFAULT_TAG and attaches no Parcelable.
        return newFormattedAlertDialog(DEFAULT_TAG, messageResId, resId);
    }

    public final SafeAlertDialogFragment newFormattedAlertDialog(String tag, int messageFormatResId, String resId) {
        return newFormattedAlertDialogWithExtra(tag, messageFormatResId, resId, null, null);
    }

    /** 指定したテキスト、Parcelablを引数に持つダイアログを生成する。 */
    public final SafeAlertDialogFragment newFormattedAlertDialogWithExtra(String tag, int messageFormatResId, String resId, String key, Parcelable arg) {
        if (null == tag) {
            tag = DEFAULT_TAG;
        }

        // The dialog text is the message resource followed, on a new line, by format_exh00312
        // formatted with resId as its only argument.
        FormatString format = new FormatString(R.string.format_exh00312, new Object[]{resId});

        CharSequence message =
                new ConnectiveString("\n").append(new ResourceString(messageFormatResId)).append(format);

        return newAlertDialogWithParcelable(tag, message, key, arg);
    }

    /**
     * OK/キャンセルの選択肢のアラートダイアログを生成します。
     * @param tag タグ
     * @param messageResId メッセージリソースID
     * @return ダイアログ
     */
    public final SafeAlertDialogFragment newConfirmDialog(String tag, int messageResId) {
        // Unlike the alert builders, a null tag is passed on unchanged rather than replaced by
        // DEFAULT_TAG.
        final SafeAlertDialogFragment confirm =
                AlertDialogs.newDialog(messageResId, R.string.index_ok, R.string.cancel);

        addChildFragment(tag, confirm);
        return confirm;
    }

    /**
     * OK/キャンセルの選択肢を持ったアラートダイアログを生成します。
     * @param tag ダイアログのタグ
     * @param message メッセージテキスト
     * @return ダイアログ
     */
    public final SafeAlertDialogFragment newMessageDialog(String tag, CharSequence message) {
        // As in newConfirmDialog, the tag is used as given.
        final SafeAlertDialogFragment base = new SafeAlertDialogFragment();
        base.setMessage(message);

        base.setPositiveButtonRes(R.string.index_ok);
        base.setNegativeButtonRes(R.string.cancel);

        addChildFragment(tag, base);
        return base;
    }

    /**
     * プログレスバーダイアログを生成します。
     * @param tag タグ
     * @param messageResId メッセージリソースID
     * @param isCancelable キャンセルボタンのあり・なし
     * @return 生成したダイアログインスタンス
     */
    private synchronized SafeProgressDialogFragment newProgressDialog(String tag, int messageResId, boolean isCancelable) {
        SafeProgressDialogFragment bar = new SafeProgressDialogFragment();
        bar.setMessageRes(messageResId);

        // Without a negative button the bar offers no cancel action of its own.
        if (isCancelable) {
            bar.setNegativeButtonRes(R.string.cancel);
        }
        bar.setProgressStyle(0);
        addChildFragment(tag, bar);

        // The dialog is recorded under its hashCode so onDialogDismissed can remove the same key
        // when it closes, and dismissAllDialogs can reach it until then.
        progressDialogs.put(bar.hashCode(), bar);
        return bar;
    }

    private synchronized SafeProgressDialogFragment newTextProgressDialog(String tag, CharSequence text) {
        SafeProgressDialogFragment bar = new SafeProgressDialogFragment();
        bar.setMessage(text);

        // Text progress dialogs always get Cancel, and their tag is passed on without a
        // DEFAULT_TAG fallback.
        bar.setNegativeButtonRes(R.string.cancel);
        bar.setProgressStyle(1);

        addChildFragment(tag, bar);
        progressDialogs.put(bar.hashCode(), bar);
        return bar;
    }

    /**
     * デフォルトのプログレスバーダイアログを生成します。タグ無し、キャンセル無し。
     * @param messageResId メッセージリソースID
     * @return 生成したダイアログインスタンス
     */
    public final synchronized SafeProgressDialogFragment newDefaultProgressDialog(int messageResId) {
        // These wrappers synchronize on the fragment, as newProgressDialog does, so dialog
        // creation and dismissAllDialogs never interleave.
        return createProgressDialog(DEFAULT_TAG, messageResId, false);
    }

    protected final synchronized SafeProgressDialogFragment showDefaultWaitDialog() {
        // Same as newDefaultProgressDialog with the please_wait message.
        return createProgressDialog(DEFAULT_TAG, R.string.please_wait, false);
    }

    /**
     * タグ付きのプログレスバーダイアログを生成します。キャンセル無し。
     * @param tag タグ
     * @param messageResId メッセージリソースID
     * @return 生成したダイアログインスタンス
     */
    public final synchronized SafeProgressDialogFragment newProgressDialogWithCode(String tag, int messageResId) {
        return createProgressDialog(tag, messageResId, false);
    }


    /**
     * タグ付きのプログレスバーダイアログを生成します。
     * @param tag タグ
     * @param messageResId メッセージリソースID
     * @param isCancelable キャンセルボタンのあり・なし
     * @return 生成したダイアログインスタンス
     */
    public final synchronized SafeProgressDialogFragment createProgressDialog(String tag, int messageResId, boolean isCancelable) {
        if (null == tag) {
            tag = DEFAULT_TAG;
        }
        return newProgressDialog(tag, messageResId, isCancelable);
    }


    /**
     * 文字表示タイプのプログレスバーダイアログを生成します。キャンセル有り。
     * @param tag タグ
     * @param text 表示するテキスト
     * @return 生成したダイアログインスタンス
     */
    protected final synchronized SafeProgressDialogFragment showTextProgressDialog(String tag, CharSequence text) {
        return newTextProgressDialog(tag, text);
    }

    /**
     * 管理している全てのプログレスダイアログを消去します。
     */
    public synchronized void dismissAllDialogs() {

        ObjectSparseArray<BaseDialogFragment> dialogs = progressDialogs;

        // Copying into a list first keeps the walk over the sparse array apart from the dismiss
        // calls, which may lead to onDialogDismissed removing entries.
        ArrayList<BaseDialogFragment> list = new ArrayList<BaseDialogFragment>();

        final int listSize = dialogs.size();
        for (int i = 0; i < listSize; i++) {
            BaseDialogFragment value = dialogs.valueAt(i);
            if (value != null) {
                list.add(value);
            }
        }

        for (BaseDialogFragment dialog : list) {
            dialog.dismissAllowingStateLoss();
        }
        // 全消去する。
        progressDialogs.clear();
    }

    @Override
    public synchronized void onDialogDismissed(androidx.fragment.app.DialogFragment dialog) {
        // Removes by the dialog's hashCode; dialogs that were never recorded, such as alert
        // dialogs, have no entry to remove.
        progressDialogs.remove(dialog.hashCode());
    }
}
