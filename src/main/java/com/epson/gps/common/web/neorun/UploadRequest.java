/*
 * Abstract hooks a concrete upload supplies: where it goes, how long to wait, its length and body,
 * connection headers, and resetting for reuse.
 */
package com.epson.gps.common.web.neorun;

import java.net.HttpURLConnection;

public abstract class UploadRequest {

    protected abstract String getUrl();

    protected abstract int getConnectTimeout();

    protected abstract int getReadTimeout();

    protected abstract String getExtraQuery();

    protected abstract int getContentLength();

    protected abstract MultipartBody createBody();

    protected abstract void prepareBody();

    protected abstract void configureConnection(HttpURLConnection conn);

    protected abstract void reset();
}
