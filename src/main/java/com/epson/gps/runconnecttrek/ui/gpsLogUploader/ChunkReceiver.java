/*
 * Receives chunk data from the device link and stores each payload and its stored length in the
 * matching Chunk of the fragment's trackMap. Read progress is reported as the shared static
 * progressState.startOffset plus the bytes pending across all chunks. When the list callback
 * arrives, those pending bytes are added into startOffset so later progress counts on from there,
 * and then the fragment is told the summary is loaded. A finished upload takes the cancel path
 * instead.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import com.epson.gps.common.messaging.DataCallback;
import com.epson.gps.common.messaging.DeviceInfo;
import com.epson.gps.common.messaging.ListCallback;
import com.epson.gps.runconnecttrek.data.Chunk;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ChunkReceiver implements DataCallback, ListCallback {
        final LogUploadFragment fragment;

        ChunkReceiver(LogUploadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onData(int trackDataIndex, byte[] trackData, int trackInfoIndex, boolean isLastChunk) {
            // The index must already have a chunk in trackMap; otherwise entry is null and the
            // field assignments throw.
            final Chunk entry =
                fragment.trackMap.get(trackDataIndex);
            entry.payload = trackData;
            entry.storedLength = trackInfoIndex;
            final int totalBytes =
                getTotalPendingBytes();
            final int downloadOffset =
                LogUploadFragment.progressState.startOffset
                + totalBytes;

            if (20754 != trackDataIndex) {
                fragment.onReadProgress(downloadOffset);
            }
        }

        @Override
        public final void onList(List<DeviceInfo> amLst) {
            if (!fragment.uploadFinished) {
                final int totalBytes =
                    getTotalPendingBytes();
                LogUploadFragment.progressState.startOffset += totalBytes;
                fragment.onSummaryLoaded();
            } else
                fragment.onUploadCancelled();
        }

        /**
         * Sums storedLength minus length over every chunk, e.g. chunks at 300/100 and 50/50 give
         * 200 + 0 = 200; an empty map gives 0.
         */
        private int getTotalPendingBytes() {
            int totalLength = 0;
            final Iterator<Map.Entry<Integer, Chunk>> iter
                = fragment.trackMap.entrySet().iterator();
            while(iter.hasNext()) {
                final Map.Entry<Integer, Chunk> entry
                    = iter.next();
                final Chunk chunk
                    = entry.getValue();
                totalLength += chunk.storedLength - chunk.length;
            }
            return totalLength;
        }
    }
