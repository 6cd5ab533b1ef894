/*
 * Receives the device's log info while the upload runs and passes it to onSettingsLoaded; once
 * uploadFinished is set, the message is dropped and the cancel path runs.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.menu.MenuBase;

final class LogLoadCallback extends BinaryMessageHandler {
        final LogUploadFragment fragment;

        LogLoadCallback(LogUploadFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(BaseDevice s) {
             // The message must be a MenuBase, or the cast throws ClassCastException.
             final MenuBase logInfo
                 = (MenuBase)s;
             if (!fragment.uploadFinished) {
                 fragment.onSettingsLoaded(logInfo);
             } else
                 fragment.onUploadCancelled();
        }
    }
