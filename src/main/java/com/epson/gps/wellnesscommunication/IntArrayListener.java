/*
 * Callback receiving an id with an array of int values.
 */
package com.epson.gps.wellnesscommunication;

public interface IntArrayListener {
    void onIntArray(int id, int[] info);
}
