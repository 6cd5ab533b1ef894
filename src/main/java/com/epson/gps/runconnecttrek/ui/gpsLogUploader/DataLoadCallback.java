/*
 * Handles a device settings message while the upload runs. It wraps the MenuBase in a new
 * ReversedList kept in the global AppState.plan, then looks up the entry whose id equals
 * currentTrack.averageHeartRate and stores it as fragment.device. A found entry continues through
 * onSettingsReloaded, a missing one shows a connection error, and a finished upload takes the
 * cancel path.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.handler.BinaryMessageHandler;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.data.ReversedList;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.menu.MenuBase;

final class DataLoadCallback extends BinaryMessageHandler {
        final LogUploadFragment fragment;

        DataLoadCallback(LogUploadFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(BaseDevice s) {
            // The message must be a MenuBase, or the cast throws ClassCastException.
            final MenuBase device
                = (MenuBase)s;
            if (!fragment.uploadFinished) {
                AppState.plan = new ReversedList(device);

                fragment.device =
                    AppState.plan.findById(fragment.currentTrack.averageHeartRate);
                if (fragment.device != null)
                    fragment.onSettingsReloaded();
                else
                    fragment.showConnectionError();
            } else
                fragment.onUploadCancelled();
        }
    }
