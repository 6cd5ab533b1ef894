/*
 * Progress callback taking two counts, an id and a success flag.
 */
package com.epson.gps.wellnesscommunication;

public interface ProgressListener {
    void onProgress(int cur, int remain, int id, boolean success);
}
