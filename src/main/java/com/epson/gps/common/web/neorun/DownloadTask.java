/*
 * Runs one HTTP request on an AsyncTask background thread, reads a 200 response body into memory
 * while publishing progress, and hands the outcome back through small Runnables posted on a
 * Handler bound to the caller's Looper. The constructor builds the handler and a partial wake
 * lock. onPreExecute acquires the lock and posts StartNotifier, and deliverResult releases it and
 * picks a notifier for the outcome. The listener field is shared with those notifiers, which lock
 * on the task before using it. CancelRequestNotifier, CancelledNotifier and ResultNotifier each
 * clear the listener after their callback, so whichever of them runs first ends delivery from the
 * other two.
 */
package com.epson.gps.common.web.neorun;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.StreamCloser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * The progress type carries pairs of (Content-Length, bytes read so far), and the result type is
 * the parsed or failed WebResponse.
 */
public final class DownloadTask extends AsyncTask<BaseWebRequest, Long, WebResponse> {
    // 受信バッファサイズ(1MB)
    private static final int READ_BUFFER_SIZE = 1024 * 1024;
    /**
     * Package-private so the notifiers can call it and set it to null; they do both inside
     * synchronized(task).
     */
    WebRequestListener listener;
    /**
     * Every listener callback is posted here, so it runs on the given looper rather than on the
     * AsyncTask threads.
     */
    private final Handler handler;
    /**
     * This lock keeps the CPU awake while the transfer runs; it is held from onPreExecute until
     * deliverResult.
     */
    private final PowerManager.WakeLock wakeLock;

    /**
     * WebDownloadの実行
     */
    @Override
    protected WebResponse doInBackground(BaseWebRequest... params) {
        return runRequest(params);
    }

    /**
     * WebDownloadの処理結果を受けて処理を返す。
     */

    @Override
    protected void onPostExecute(WebResponse response) {
        deliverResult(response);
    }

    /**
     * キャンセル時の処理
     */
    @Override
    protected void onCancelled(WebResponse result) {
        // The background result is ignored, but an empty response still goes through deliverResult
        // so that the wake lock is released.
        deliverResult(WebResponse.ofEmpty());
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // progress[0] is -1 when the server sent no Content-Length.
        handler.post(new ProgressNotifier(this, progress));
    }

    public DownloadTask(WebRequestListener listener, Looper looper) {
        this.listener = listener;
        this.handler = new Handler(looper);
        this.wakeLock = ((PowerManager) AppInfo.getApplication().getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKELOCK_TAG_WEB_DOWNLOAD");
    }

    /**
     * キャンセルする時の処理。
     *
     * @return キャンセル結果
     */
    public boolean cancelDownload() {
        // Posted before cancel(true), so the listener gets onFinish on the handler even when
        // cancel returns false because the task already finished; cancel(true) also interrupts the
        // background thread.
        handler.post(new CancelRequestNotifier(this));
        return super.cancel(true);
    }

    @Override
    protected void onPreExecute() {
        // This is acquired with no timeout, so every path must reach deliverResult, which is the
        // only place the lock is released.
        wakeLock.acquire();
        handler.post(new StartNotifier(this));
    }

    /**
     * WebDownloadの実行
     */
    private WebResponse runRequest(BaseWebRequest... params) {
        // Only params[0] is run and the rest are ignored; an empty array throws here and becomes a
        // system failure.
        try {
            // 先頭のリクエストを実行して結果取得
            return performRequest(params[0]);
        } catch (Exception e) {
            return WebResponse.ofFailure(WebFailedException.ofSystem(e));
        }
    }

    /**
     * WebDownloadの処理結果を受けて処理を返す。
     */
    private void deliverResult(WebResponse response) {
        // The isHeld check avoids calling release() on a reference-counted lock that is not held,
        // which would throw.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Failure is checked first, so a response carrying both a failure and success goes to
        // onError.
        if (response.failure != null) {
            //失敗時は、リスンしている失敗処理をする
            handler.post(new ResultNotifier(this, response));
            return;
        }
        // A successful response only produces onFinish here.
        if (response.success) {
            handler.post(new CancelledNotifier(this));
            return;
        }
        // Any response with no failure and no success flag, including a parsed body, goes to
        // ResultDelivery.
        handler.post(new ResultDelivery(this, response));
    }

    /**
     * Web要求を処理する。実処理はこのメソッドで行っている。
     * Web要求の実行の流れは、
     * 1. HttpURLConnectionを作る。
     * 2. タイムアウトや入力、出力、キャッシュを設定して、メソッや独自ヘッダをセットする。
     * 3. リクエストボディがあれば、出力ストリームに書き込んで閉じる
     * 4. ステータスコードを確認し成功なら、その入力ストリームの内容を得て、該当のメソッドにより分析して返す。
     * 5. 失敗した場合はWebFailedExceptionを持つレスポンスを返す。
     *
     * @param request 送信・受信オブジェクトとなるリクエスト
     * @return 受信オブジェクトとするレスポンス
     */
    private WebResponse performRequest(BaseWebRequest request) {
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            //リクエストボディを完成させる
            request.prepareBody();

            //マルチパートボディ(ない場合はnull)
            MultipartBody multipartBody = request.createBody();
            //接続準備を行う
            URL targetUrl = new URL(request.getUrl() + request.getExtraQuery());
            // openConnection does not connect yet, so every setting below must come before
            // getOutputStream or getResponseCode.
            conn = (HttpURLConnection) targetUrl.openConnection();
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setDoInput(true);
            // Output is enabled only when a multipart body exists, so bodiless requests never open
            // an output stream.
            conn.setDoOutput(null != multipartBody);
            conn.setUseCaches(false);
            // An unknown method throws ProtocolException, which is an IOException, so it is
            // reported as a network connection error.
            conn.setRequestMethod(request.getHttpMethod());
            //リクエストごとに設定したい場合
            request.configureConnection(conn);
            //Android 4.4未満では接続を毎回閉じる
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                conn.setRequestProperty("Connection", "close");
            } else {
                conn.setRequestProperty("Connection", "Keep-Alive");
            }

            request.configureConnection(conn);
            //リクエストの書込は、MultiBodyがある場合だけ
            if (null != multipartBody) {
                //リクエストボディの書込
                outputStream = new DataOutputStream(conn.getOutputStream());
                outputStream.write(multipartBody.getHeaderBytes());
                outputStream.flush();
                // Closing completes the request body before getResponseCode sends the request and
                // waits for the reply.
                outputStream.close();
            }
            //レスポンス受信準備を行う
            final int statusCode = conn.getResponseCode();
            // Only 200 counts as success; for example, 204 or 206 becomes httpError(204) or
            // httpError(206), and a reply that is not valid HTTP gives -1.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                //レスポンスの読込
                final int contentLength = conn.getContentLength();
                // One 1 MB buffer is allocated per request and reused for every read, while the
                // whole body accumulates in memory.
                final byte[] buffer = new byte[READ_BUFFER_SIZE];
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int nRead = inputStream.read(buffer);
                    //読み込んだ内容が0以下、ストリームの終わりの場合は継続しなくていい
                    if (nRead <= 0) {
                        break;
                    }
                    //キャンセルリクエストが入ったら、処理を終了して、空の場合を送り届ける。
                    if (isCancelled()) {
                        // Cancellation is checked after a read, so that chunk is dropped. Once the
                        // task is cancelled, AsyncTask calls onCancelled rather than
                        // onPostExecute, so this return value is not delivered.
                        return WebResponse.ofEmpty();
                    }
                    byteArrayOutputStream.write(buffer, 0, nRead);
                    //進捗の通知を行う
                    publishProgress((long) contentLength, (long) byteArrayOutputStream.size());
                }
                byte[] body = byteArrayOutputStream.toByteArray();
                //バイナリデータをパース
                //パース中の例外は下のcatchで失敗として扱う
                return request.parseResponse(body);
            } else {
                return WebResponse.ofFailure(WebFailedException.httpError(statusCode));
            }
        } catch (MalformedURLException ex) {
            //MalformedURLExceptionは例外を投げずにシステムエラーとしておく
            return WebResponse.ofFailure(WebFailedException.ofSystem(ex));
        } catch (SocketTimeoutException ex) {
            //タイムアウトは接続のトラブル
            return WebResponse.ofFailure(WebFailedException.networkConnectionError(ex));
        } catch (IOException ex) {
            //IOExceptionは、共通的にネットワーク障害と見做す
            return WebResponse.ofFailure(WebFailedException.networkConnectionError(ex));
        } catch (Throwable ex) {
            //なんでもCatch
            return WebResponse.ofFailure(WebFailedException.ofSystem(ex));
        } finally {
            // Each resource is null-checked because an exception may be thrown before it is
            // created. Streams are closed before disconnect.
            if (inputStream != null) {
                //上位のストリームを閉じておく
                StreamCloser.closeQuietly(inputStream);
            }
            if (outputStream != null) {
                //上位のストリームを閉じておく
                StreamCloser.closeQuietly(outputStream);
            }
            if (byteArrayOutputStream != null) {
                //上位のストリームを閉じておく
                StreamCloser.closeQuietly(byteArrayOutputStream);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * After a result: the listener gets onFinish and is cleared. Call with the lock on this task.
     */
    final void clearListener() {
        if (listener != null) {
            listener.onFinish();
            listener = null;
        }
    }
}
