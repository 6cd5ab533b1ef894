/*
 * Drives one request at a time to a BLE wellness device, alongside a separate queue of status
 * requests. Most request hooks do the same setup steps: they reject a second request with BUSY,
 * resolve the target device, take the data wake lock and fill the shared RequestState. Most then
 * send an opening packet. After that the base class calls back hooks such as onPacketSent,
 * onSizeRead, onFlag or onErased, and phase decides which of them may act. A request ends in one
 * of two ways: it posts its results at once, or, when state.busy is set, it resets the session so
 * that onSessionReset posts them. finalizeState clears state, phase, timer and the data wake lock;
 * status requests use pendingQueue and their own wake lock instead.
 */
package com.epson.gps.common.messaging;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.epson.gps.common.R;
import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.WCEventCallback;
import com.epson.gps.wellnesscommunication.ble.BleManager;

import java.util.List;

public final class DeviceTransferSession extends MessageClient {
    /**
     * Timeout for each device step after the opening packet; onTimeout handles its expiry.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30000;
    /**
     * Longer timeout, used only by startSession to guard the opening packet.
     */
    private static final int EXTENDED_TIMEOUT_MS = 60000;
    private static DeviceTransferSession instance;

    /**
     * Shared state of the one request in flight. The posted runnables copy their callbacks and
     * arrays from it when built, because it is cleared soon after posting.
     */
    final RequestState state = new RequestState();
    ScannedDevice device;
    /**
     * Which device reply is awaited. 0 is idle and 2 is the string exchange. 3 waits for
     * onPacketSent, 4 for the session reset, 5 for onIntArray and 6 for onSizeRead. 7 waits for
     * onFlag, 8 for onFlagSet, 9 for onModeChanged and 10 for onErased. 1 follows endSession in
     * onCancel. Each callback returns early unless the phase matches, so late or stray replies are
     * ignored.
     */
    private int phase = 0;
    // resource id used to look up the stored device
    private final int deviceInfoResId = R.string.key_paired_device_address;
    /**
     * Partial wake lock held from the start of a data request until finalizeState, so only the CPU
     * is kept awake.
     */
    private final PowerManager.WakeLock dataWakeLock;

    /**
     * When set, resolveDevice uses this instead of the stored paired device.
     */
    public ScannedDevice pendingDevice = null;
    /**
     * Queued notification requests. Only the head is in flight, and the next one starts from
     * onStatusWritten.
     */
    private final HandlerRegistry pendingQueue = new HandlerRegistry();
    /**
     * Held while a status request from pendingQueue is outstanding; released in onStatusWritten or
     * onStatusFailed.
     */
    private final PowerManager.WakeLock notifyWakeLock;

    public static DeviceTransferSession getInstance() {
        instance = null;
        return instance = new DeviceTransferSession();
    }

    private DeviceTransferSession() {
        PowerManager powerManager = (PowerManager) AppInfo.getApplication().getSystemService(Context.POWER_SERVICE);
        // Two separate wake locks let a status request and a data request keep the CPU awake
        // independently of each other.
        this.dataWakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "DeviceCommunication.Data");

        this.notifyWakeLock = ((PowerManager) AppInfo.getApplication().getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "DeviceCommunication.Notification");
    }

    /**
     * Stores 4 on the manager when there is no adapter and 5 otherwise, then answers whether the
     * adapter is present and switched on.
     */
    public final boolean isAdapterEnabled() {
        BleManager bleManager = this.service.serviceHolder.gattManager.bleManager;
        if (BleManager.adapter == null) {
            bleManager.status = 4;
            return false;
        }
        bleManager.status = 5;
        return BleManager.adapter.isEnabled();
    }

    /**
     * True only in connection mode 2 with a connected device; onCancel uses it to choose between
     * ending and resetting the session.
     */
    public final boolean hasConnectedDevice() {
        return this.service.connectionMode == 2 &&
                BleManager.getConnectedDevice() != null;
    }

    @Override
    protected final void onTimeout() {
        // STARTING is not DONE, so a later onSessionReset reports the stored error instead of
        // results.
        this.state.mode = TransferStep.STARTING;
        // Outside phase 2 the session is reset with TIMEOUT stored for onSessionReset to report.
        // In phase 2 no session is open, so the scan is stopped and the client is told no scanned
        // device was found.
        if (this.phase != 2) {
            this.state.errorCode = TransferError.TIMEOUT;
            this.state.complete = true;
            this.requestSessionEnd();
            return;
        }
        this.service.stopScan();
        this.notifyListener(TransferError.NOT_FOUND_SCAN_DEVICE);
        this.finalizeState();
    }

    @Override
    protected final void onStringsReceived(
            BundleCallback resultCallback,
            ClientCallback clientCallback,
            Looper looper,
            String[] commands) {
        // The handler binds callbacks to the caller's looper; every result and error for this
        // request is posted through it.
        Handler handler = new Handler(looper);
        // A rejected request gets BUSY on its own handler, and the running request's state is left
        // untouched.
        if (this.rejectIfBusy(handler, clientCallback)) return;
        this.dataWakeLock.acquire();
        this.state.status = TransferType.STRING;
        this.state.mode = TransferStep.ACTIVE;
        this.state.resultCallback = resultCallback;
        this.state.clientCallback = clientCallback;
        this.state.handler = handler;
        // busy decides how completion is reported. When true, the session is reset first and
        // onSessionReset posts the results. When false, results are posted at once.
        this.state.busy = false;
        // Phase 2 skips the opening packet. Replies arrive through onWellnessResponse until
        // onTimeout or onCancel ends the exchange.
        this.phase = 2;
        super.sendStringCommand(commands);
    }

    @Override
    protected final void onPacketReceived(
            ResponseCallback resultCallback,
            ClientCallback clientCallback,
            Looper looper,
            ScannedDevice targetDevice,
            boolean waitForResult) {
        Handler handler = new Handler(looper);
        if (this.rejectIfBusy(handler, clientCallback)) return;
        // The given device is used directly, so pendingDevice and the stored device are not
        // consulted for a packet request.
        this.device = targetDevice;
        this.dataWakeLock.acquire();
        this.state.status = TransferType.PACKET;
        this.state.mode = TransferStep.ACTIVE;
        // errorCallback is what ResultCallbackRunnable calls; onPacketSent posts it once the
        // packet has gone out.
        this.state.errorCallback = resultCallback;
        this.state.clientCallback = clientCallback;
        this.state.handler = handler;
        this.state.busy = false;
        // With waitForResult false, no timer guards the opening packet.
        this.startSession(waitForResult);
    }

    @Override
    protected final void onIndexed(
            EventSubscriber owner,
            ClientCallback clientCallback,
            Looper looper,
            int startIndex,
            int classIndex) {
        Handler handler = new Handler(looper);
        if (this.rejectIfBusy(handler, clientCallback)) return;
        // When resolveDevice returns null it has already posted NOT_FOUND_DEVICE_INFORMATION, so
        // returning here leaves the state idle and the wake lock untaken.
        this.device = this.resolveDevice(handler, clientCallback);
        if (this.device == null) return;
        this.dataWakeLock.acquire();
        this.state.status = TransferType.INDEX;
        this.state.mode = TransferStep.ACTIVE;
        this.state.subscriber = owner;
        this.state.clientCallback = clientCallback;
        this.state.handler = handler;
        // startIndex and priority are the two values onPacketSent later passes to
        // setDataClassFilter.
        this.state.startIndex = startIndex;
        this.state.priority = classIndex;
        // INDEX never defers to a session reset; onIntArray finishes it directly.
        this.state.busy = false;
        this.startSession(true);
    }

    @Override
    protected final void onDataRequested(
            ListCallback resultCallback,
            DataCallback dataCallback,
            ClientCallback clientCallback,
            Looper looper,
            int[] indices,
            int[] sizes,
            byte[][] flags,
            int[] offsets,
            boolean waitForWrite) {
        Handler handler = new Handler(looper);
        if (this.rejectIfBusy(handler, clientCallback)) return;
        this.device = this.resolveDevice(handler, clientCallback);
        if (this.device == null) return;
        this.dataWakeLock.acquire();
        this.state.status = TransferType.DATA;
        this.state.mode = TransferStep.ACTIVE;
        // position is the segment count. After each segment, state.resultCode, the segment cursor,
        // is compared with it.
        this.state.position = indices.length;
        this.state.listCallback = resultCallback;
        this.state.dataCallback = dataCallback;
        this.state.clientCallback = clientCallback;
        this.state.handler = handler;
        // The four arrays are read in parallel at the segment cursor. ids and values give each
        // segment's start and count, and indices gives its starting byte offset. payloads holds
        // its bytes, or null to have onSizeRead allocate them.
        this.state.ids = indices;
        this.state.values = sizes;
        this.state.payloads = flags;
        this.state.indices = offsets;
        // With waitForWrite, results wait for the session reset and come from onSessionReset.
        this.state.busy = waitForWrite;
        this.startSession(true);
    }

    @Override
    protected final void onIntArraysReceived(
            IntArraysCallback resultCallback,
            ClientCallback clientCallback,
            Looper looper,
            int[] indices,
            int[] sizes,
            boolean waitForRead) {
        Handler handler = new Handler(looper);
        if (this.rejectIfBusy(handler, clientCallback)) return;
        this.device = this.resolveDevice(handler, clientCallback);
        if (this.device == null) return;
        this.dataWakeLock.acquire();
        this.state.status = TransferType.INT_ARRAY;
        this.state.mode = TransferStep.ACTIVE;
        // One segment per entry in indices; values needs at least as many entries, since
        // advanceSegment reads both at the same cursor.
        this.state.position = indices.length;
        this.state.intArrayCallback = resultCallback;
        this.state.ids = indices;
        this.state.values = sizes;
        // Holds one result per segment, filled by onSizeRead.
        this.state.sizes = new int[indices.length];
        this.state.clientCallback = clientCallback;
        this.state.handler = handler;
        this.state.busy = waitForRead;
        this.startSession(true);
    }

    @Override
    protected final void onTripleRequested(
            RequestOptions resultCallback,
            ClientCallback clientCallback,
            Looper looper,
            int startIndex,
            int count, int retryCount,
            boolean waitForWrite) {
        Handler handler = new Handler(looper);
        if (this.rejectIfBusy(handler, clientCallback)) return;
        this.device = this.resolveDevice(handler, clientCallback);
        if (this.device == null) return;
        this.dataWakeLock.acquire();
        this.state.status = TransferType.TRIPLE;
        this.state.mode = TransferStep.ACTIVE;
        this.state.requestTag = resultCallback;
        this.state.clientCallback = clientCallback;
        this.state.handler = handler;
        // These three values are sent unchanged by onPacketSent through sendDataRequest, and
        // onFlagSet then finishes the request.
        this.state.startIndex = startIndex;
        this.state.count = count;
        this.state.retryCount = retryCount;
        this.state.busy = waitForWrite;
        this.startSession(true);
    }

    @Override
    protected final void onCancel(boolean resetSession) {
        // Only an ACTIVE request can be cancelled; a second cancel, or one during a registration,
        // does nothing.
        if (this.state.mode != TransferStep.ACTIVE) return;
        super.cancelTimer();
        // CANCELLING is not DONE, so a later onSessionReset reports CANCEL instead of results.
        this.state.mode = TransferStep.CANCELLING;
        // In phase 2 no session is open, so stopping the scan and reporting CANCEL completes the
        // cancel at once.
        if (this.phase == 2) {
            this.service.stopScan();
            this.notifyListener(TransferError.CANCEL);
            this.finalizeState();
        } else {
            // complete tells onSessionEnded whether to reset the session after it ends.
            this.state.complete = resetSession;
            this.state.errorCode = TransferError.CANCEL;
            // A requested reset, or no connected device, goes straight to a session reset.
            // Otherwise endSession leads to onSessionEnded, which reports CANCEL and clears the
            // state.
            if (this.state.complete || !this.hasConnectedDevice()) {
                this.requestSessionEnd();
            } else {
                super.endSession();
                this.phase = 1;
            }
        }
    }

    @Override
    protected final void onCallbackAdded(
            CompletionCallback resultCallback,
            Looper looper) {
        // A running request's client is told CANCEL. completionCallback is later fired from
        // onSessionReset after the reset.
        if (this.isBusy()) {
            this.notifyListener(TransferError.CANCEL);
            // Told once: onSessionReset reports the stored error only to a client still set.
            this.state.clientCallback = null;
        }
        // This hook is never rejected as busy; it takes over from whatever is running, and its
        // timer is stopped so onTimeout cannot fire during the reset.
        super.cancelTimer();
        Handler handler = new Handler(looper);
        this.state.status = TransferType.CALLBACK;
        this.state.mode = TransferStep.REGISTERING;
        // CANCEL is stored because onSessionReset sees mode REGISTERING, not DONE, and passes the
        // error to notifyListener. That only reaches a client if one is still set.
        this.state.errorCode = TransferError.CANCEL;
        this.state.completionCallback = resultCallback;
        this.state.handler = handler;
        this.requestSessionEnd();
    }

    @Override
    protected final void onListReceived(
            IntPairCallback resultCallback,
            ClientCallback clientCallback,
            Looper looper,
            List<DeviceInfo> pairs,
            boolean waitForNotify,
            boolean waitForCallback) {
        Handler handler = new Handler(looper);
        if (this.rejectIfBusy(handler, clientCallback)) return;
        this.device = this.resolveDevice(handler, clientCallback);
        if (this.device == null) return;
        this.dataWakeLock.acquire();
        this.state.status = TransferType.LIST;
        this.state.mode = TransferStep.ACTIVE;
        // position counts the items, but the item loop stops when items becomes empty, not by this
        // count.
        this.state.position = pairs.size();
        this.state.progressCallback = resultCallback;
        // items is the list passed in, and startNextPending removes entries from it as they are
        // written.
        this.state.items = pairs;
        this.state.clientCallback = clientCallback;
        this.state.handler = handler;
        this.state.busy = waitForCallback;
        // Without waitForNotify, the opening packet is skipped and the first item is written at
        // once.
        if (waitForNotify) {
            this.startSession(true);
        } else {
            this.startNextPending();
        }
    }

    @Override
    protected final void onTwoArraysReceived(
            ActionCallback resultCallback,
            ClientCallback clientCallback,
            Looper looper,
            int[] indices,
            int[] values,
            boolean waitForNotify) {
        Handler handler = new Handler(looper);
        if (this.rejectIfBusy(handler, clientCallback)) return;
        this.device = this.resolveDevice(handler, clientCallback);
        if (this.device == null) return;
        this.dataWakeLock.acquire();
        this.state.status = TransferType.TWO_ARRAY;
        this.state.mode = TransferStep.ACTIVE;
        this.state.position = indices.length;
        this.state.actionCallback = resultCallback;
        this.state.clientCallback = clientCallback;
        this.state.handler = handler;
        // ids and values give each segment's start and count for requestDataValue, with one
        // onErased per segment.
        this.state.ids = indices;
        this.state.values = values;
        this.state.busy = waitForNotify;
        this.startSession(true);
    }

    @Override
    protected final void onStop() {
        // Callbacks are cleared first. Passing true forces a session reset instead of a graceful
        // end, and nothing happens unless a request is ACTIVE.
        this.state.clearCallbacks();
        this.onCancel(true);
    }

    @Override
    protected final void onConnected() {
        // Reads the string stored under deviceInfoResId and hands the matching scan result to
        // selectPeripheral.
        String deviceInfo = PrefsUtils.getStoredString(this.deviceInfoResId);
        ScannedDevice sr = BleManager.findSupportedScanResult(deviceInfo);
        super.selectPeripheral(sr);
    }

    @Override
    protected final void onDisconnected() {
        // Disconnection only calls stopService here; no request state is touched.
        super.stopService();
    }

    @Override
    protected final void onSimpleRequested(RequestTag owner, Looper looper, int oldValue) {
        Handler handler;
        // Without an owner there is nobody to call back, so no handler is made; dispatchCallback
        // skips such entries.
        if (owner == null) {
            handler = null;
        } else {
            // A null looper makes new Handler() bind to the calling thread's looper.
            handler = looper == null ? new Handler() : new Handler(looper);
        }
        // Entries are queued whatever data request is in flight; status requests run beside it
        // under their own wake lock.
        this.pendingQueue.add(new HandlerRegistration(owner, handler, oldValue));
        // Only an entry that lands first starts a request. Later entries wait for onStatusWritten.
        if (this.pendingQueue.size() == 1) this.startNotificationRequest();
    }

    @Override
    protected final void onErrorReceived(ErrorCode errorCode) {
        // Mode FAILED is not DONE, so onSessionReset reports this errorCode after the reset.
        this.state.mode = TransferStep.FAILED;
        this.state.errorCode = errorCode;
        this.requestSessionEnd();
    }

    @Override
    protected final void onSessionEnded() {
        // complete means a session reset is still wanted after the end, so it is requested now.
        // Otherwise the stored error is reported and the request is cleared.
        if (this.state.complete) {
            this.requestSessionEnd();
        } else {
            this.notifyListener(this.state.errorCode);
            this.finalizeState();
        }
    }

    @Override
    protected final void onWellnessResponse(ScannedDevice owner, Bundle indices) {
        // Responses count only during a string exchange. Each one is posted as it arrives, and the
        // request stays open for more.
        if (this.phase != 2) return;
        if (this.state.handler != null && this.state.resultCallback != null)
            this.state.handler.post(new ReceiveRunnable(this, owner, indices));
    }

    @Override
    protected final void onPacketSent(ScannedDevice sent) {
        // Phase 3 is the opening packet from startSession. This stops its timer and moves each
        // request type to its first real step.
        if (this.phase != 3) return;
        super.cancelTimer();
        // The device reported by the send replaces the resolved one, and ResultCallbackRunnable
        // copies it.
        this.device = sent;
        if (this.state.handler != null && this.state.errorCallback != null)
            this.state.handler.post(new ResultCallbackRunnable(this));

        switch (this.state.status) {
            // STRING never enters phase 3, so nothing is done for it.
            case STRING -> {
            }
            case TRIPLE -> {
                super.sendDataRequest(this.state.startIndex, this.state.count, this.state.retryCount);
                super.startTimer(DEFAULT_TIMEOUT_MS);
                // Phase 8 waits for onFlagSet to finish the request.
                this.phase = 8;
            }
            // DATA, TWO_ARRAY and INT_ARRAY begin their first segment through the cursor-advancing
            // helpers.
            case DATA -> this.advanceSegmentWithOffset();
            case LIST -> this.startNextPending();
            case TWO_ARRAY -> this.requestWriteSegment();
            case INT_ARRAY -> this.advanceSegment();
            // PACKET needs nothing beyond the sent packet, so it finishes here.
            case PACKET -> this.finalizeState();
            case INDEX -> {
                super.setDataClassFilter(this.state.startIndex, this.state.priority);
                super.startTimer(DEFAULT_TIMEOUT_MS);
                this.phase = 5;
            }
        }
    }

    @Override
    protected final void onSessionReset() {
        // DONE means every step succeeded and busy deferred delivery to this point, so the same
        // posts as the direct paths are made here. Each post checks its own callback, so
        // postWriteSliceDone for INT_ARRAY posts only if requestTag is set.
        if (this.state.mode == TransferStep.DONE) {
            switch (this.state.status) {
                case DATA -> {
                    this.postProgress(true);
                    this.postWriteComplete();
                }
                case TRIPLE -> this.postWriteSliceDone();
                case LIST -> this.postNotifyDone();
                case TWO_ARRAY -> this.postMetaDone();
                case INT_ARRAY -> {
                    this.postReadSliceDone();
                    this.postWriteSliceDone();
                }
            }
        } else {
            // Any other mode, such as FAILED, CANCELLING, STARTING or REGISTERING, reports the
            // stored errorCode.
            this.notifyListener(this.state.errorCode);
        }

        // In the shown code completionCallback is set only by onCallbackAdded, so this fires after
        // a registration's reset.
        if (this.state.handler != null && this.state.completionCallback != null) {
            this.state.handler.post(new TimeoutRunnable(this));
        }
        // The runnables copied their data when built, so clearing the state right after posting
        // does not change what they deliver.
        this.finalizeState();
    }

    @Override
    protected final void onIntArray(int mode, int[] data) {
        // Phase 5 follows setDataClassFilter for an INDEX request; the reply completes it without
        // a session reset.
        if (this.phase != 5) return;
        super.cancelTimer();
        this.state.mode = TransferStep.DONE;
        if (this.state.handler != null && this.state.subscriber != null) {
            this.state.handler.post(new OwnerRunnable(this, mode, data));
        }
        this.finalizeState();
    }

    @Override
    protected final void onSizeRead(int resultCode) {
        // Here resultCode is the size the device reported for the current segment;
        // state.resultCode is the segment cursor.
        if (this.phase != 6) return;
        super.cancelTimer();
        switch (this.state.status) {
            // Only INT_ARRAY and DATA reach phase 6 through requestBlock, so the other cases do
            // nothing.
            case TRIPLE -> {
            }
            case LIST -> {
            }
            case TWO_ARRAY -> {
            }
            case INT_ARRAY -> {
                // Example: with three segments position is 3. After the size for cursor 1, 2 < 3,
                // so segment 2 is requested. After cursor 2, 3 < 3 fails and the read is done.
                this.state.sizes[this.state.resultCode] = resultCode;
                if (this.state.resultCode + 1 < this.state.position) {
                    this.advanceSegment();
                    return;
                }
                super.cancelTimer();
                this.state.mode = TransferStep.DONE;
                // busy defers the result to onSessionReset; otherwise it is posted now and the
                // request is cleared.
                if (this.state.busy) {
                    this.requestSessionEnd();
                } else {
                    this.postReadSliceDone();
                    this.finalizeState();
                }
            }
            case INDEX -> {
            }
            case DATA -> {
                boolean dataValid = true;
                // A null payload is sized from the device: a new array of the reported size is
                // stored back into payloads. A supplied buffer must match the reported size
                // exactly.
                this.state.data = this.state.payloads[this.state.resultCode];
                if (this.state.data == null) {
                    this.state.data = new byte[resultCode];
                    this.state.payloads[this.state.resultCode] = this.state.data;
                } else if (this.state.data.length != resultCode) {
                    // A mismatch ends the request at once with DATA_SIZE_MISMATCH; no session
                    // reset is requested.
                    this.notifyListener(TransferError.DATA_SIZE_MISMATCH);
                    this.finalizeState();
                    dataValid = false;
                }
                if (!dataValid) return;
                this.postProgress(false);
                // Example: for a 100-byte block with dataOffset 40, the remaining 60 bytes are
                // sent from offset 40. With dataOffset 100 nothing is sent, and onFlag is called
                // as if the write had finished.
                long remaining = this.state.data.length - this.state.dataOffset;
                if (remaining <= 0) {
                    // Phase is set before the direct onFlag call because onFlag ignores anything
                    // outside phase 7.
                    this.phase = 7;
                    this.onFlag(this.state.data.length, true);
                } else {
                    super.sendRawData(this.state.data, this.state.startIndex, this.state.count, this.state.dataOffset, remaining);
                    super.startTimer(DEFAULT_TIMEOUT_MS);
                    this.phase = 7;
                }
            }
        }
    }

    /**
     * Phase 4 lasts until onSessionReset or onSessionEnded finishes the request.
     */
    private void requestSessionEnd() {
        super.resetSession();
        this.phase = 4;
    }

    /**
     * Phase 6 waits for onSizeRead with the size of the block.
     */
    private void requestBlock() {
        // startIndex and count come from the segment just selected by advanceSegment or
        // advanceSegmentWithOffset.
        super.requestDataClassIndex(this.state.startIndex, this.state.count);
        super.startTimer(DEFAULT_TIMEOUT_MS);
        this.phase = 6;
    }

    private void startNextPending() {
        // Takes the head item off the list, so onModeChanged can spot the last write by an empty
        // list.
        DeviceInfo target = this.state.items.remove(0);
        this.state.startIndex = target.id;
        this.state.count = target.index;
        this.state.data = target.data;
        super.writeData(this.state.startIndex, this.state.count, this.state.data);
        super.startTimer(DEFAULT_TIMEOUT_MS);
        // Phase 9 waits for onModeChanged to confirm the item was stored.
        this.phase = 9;
    }

    private void advanceSegment() {
        // The cursor is incremented before use, so each call moves to the next segment. Later
        // calls come only after a resultCode + 1 < position check; the first comes from
        // onPacketSent.
        ++this.state.resultCode;
        this.state.startIndex = this.state.ids[this.state.resultCode];
        this.state.count = this.state.values[this.state.resultCode];
        this.requestBlock();
    }

    private void advanceSegmentWithOffset() {
        ++this.state.resultCode;
        this.state.startIndex = this.state.ids[this.state.resultCode];
        this.state.count = this.state.values[this.state.resultCode];
        // Like advanceSegment, but also loads the segment's starting byte offset, which onSizeRead
        // uses to work out the bytes left.
        this.state.dataOffset = this.state.indices[this.state.resultCode];
        this.requestBlock();
    }

    @Override
    protected final void onFlag(int result, boolean sent) {
        if (this.phase != 7) return;
        // result is the byte offset reached so far and becomes the new dataOffset.
        this.state.dataOffset = result;
        // A partial write restarts the timer and reports progress, then waits for the next onFlag
        // in phase 7.
        if (!sent) {
            super.startTimer(30000L);
            this.postProgress(false);
            return;
        }
        // More segments continue with progress marked as a finished segment; after the last one
        // the write is complete.
        if (this.state.resultCode + 1 < this.state.position) {
            this.postProgress(true);
            this.advanceSegmentWithOffset();
        } else {
            super.cancelTimer();
            this.state.mode = TransferStep.DONE;
            if (this.state.busy) {
                this.requestSessionEnd();
            } else {
                this.postProgress(true);
                this.postWriteComplete();
                this.finalizeState();
            }
        }
    }

    /**
     * Phase 10 waits for onErased, once per segment.
     */
    private void requestWriteSegment() {
        // Pre-increments the shared cursor just as advanceSegment does.
        ++this.state.resultCode;
        this.state.startIndex = this.state.ids[this.state.resultCode];
        this.state.count = this.state.values[this.state.resultCode];
        super.requestDataValue(this.state.startIndex, this.state.count);
        super.startTimer(DEFAULT_TIMEOUT_MS);
        this.phase = 10;
    }

    @Override
    protected final void onFlagSet() {
        if (this.phase != 8) return;
        // No cursor is involved: one flag set completes a TRIPLE request.
        this.state.mode = TransferStep.DONE;
        if (this.state.busy) {
            this.requestSessionEnd();
        } else {
            this.postWriteSliceDone();
            this.finalizeState();
        }
    }

    @Override
    protected final void onModeChanged(boolean eeprom) {
        if (this.phase != 9) return;
        // true means the current item was stored; false only restarts the timer and keeps waiting
        // in phase 9.
        if (eeprom) {
            if (this.state.items.isEmpty()) {
                this.state.mode = TransferStep.DONE;
                super.cancelTimer();
                if (this.state.busy) {
                    this.requestSessionEnd();
                } else {
                    this.postNotifyDone();
                    this.finalizeState();
                }
            } else {
                // Progress is posted for each finished item before the next one is written.
                this.postNotifyDone();
                this.startNextPending();
            }
        } else {
            super.startTimer(DEFAULT_TIMEOUT_MS);
        }
    }

    @Override
    protected final void onErased() {
        if (this.phase != 10) return;
        // Each erase confirms one segment; the next is requested until the cursor reaches the
        // last.
        if (this.state.resultCode + 1 < this.state.position) {
            this.requestWriteSegment();
        } else {
            super.cancelTimer();
            this.state.mode = TransferStep.DONE;
            if (this.state.busy) {
                this.requestSessionEnd();
            } else {
                this.postMetaDone();
                this.finalizeState();
            }
        }
    }

    private void startSession(boolean startTimer) {
        // Opening packet for every request type except STRING; onPacketSent continues from phase
        // 3.
        super.sendPacket(this.device);
        if (startTimer) super.startTimer(EXTENDED_TIMEOUT_MS);
        this.phase = 3;
    }

    @Override
    protected final void onStatusWritten() {
        // The head is the entry whose flags were just sent; its owner is told of success with a
        // null event.
        HandlerRegistration owner = this.pendingQueue.removeFirstOrNull();
        this.dispatchCallback(owner, null);
        // The next request takes the wake lock before this one releases it. Wake locks are
        // reference-counted by default, so the lock stays held while the queue is not empty.
        if (!this.pendingQueue.isEmpty())
            this.startNotificationRequest();

        this.releaseNotifyLock();
    }

    @Override
    protected final void onStatusFailed(ErrorCode errorCode) {
        // A failure fails every queued entry, not just the head, and empties the queue.
        for (HandlerRegistration owner : this.pendingQueue) {
            this.dispatchCallback(owner, errorCode);
        }
        this.pendingQueue.clear();
        this.releaseNotifyLock();
    }

    private void startNotificationRequest() {
        // Acquired once per started status request and released once in onStatusWritten or
        // onStatusFailed.
        this.notifyWakeLock.acquire();
        // Sends the flags of the head entry, the one onStatusWritten will remove.
        super.requestStatus(this.pendingQueue.first().flags);
    }

    private boolean rejectIfBusy(Handler handler, ClientCallback callback) {
        boolean busy = this.isBusy();
        if (busy) {
            postEvent(handler, callback, TransferError.BUSY);
        }
        return busy;
    }

    private boolean isBusy() {
        // Any status other than IDLE counts as busy, including CALLBACK set by onCallbackAdded.
        return this.state.status != TransferType.IDLE;
    }

    private ScannedDevice resolveDevice(Handler handler, ClientCallback callback) {
        // pendingDevice takes precedence over the stored device when set.
        ScannedDevice target = this.pendingDevice != null ?
                this.pendingDevice :
                BleManager.findSupportedScanResult(PrefsUtils.getString(this.deviceInfoResId, this.preferences, this.resources));
        // A scan result with no underlying device is reported to the caller as
        // NOT_FOUND_DEVICE_INFORMATION.
        if (target.device != null) return target;
        postEvent(handler, callback, TransferError.NOT_FOUND_DEVICE_INFORMATION);
        return null;
    }

    private void notifyListener(WCEventCallback result) {
        // Reaches the current request's client only while one is set; onCallbackAdded clears it
        // after telling the client once.
        if (this.state.handler != null && this.state.clientCallback != null)
            postEvent(this.state.handler, this.state.clientCallback, result);
    }

    private static void postEvent(Handler handler, ClientCallback listener, WCEventCallback result) {
        // Delivery always goes through the handler, so listeners run on the looper given with the
        // request.
        handler.post(new ListenerResultRunnable(listener, result));
    }

    /**
     * Callers pass true when a segment has finished and false for progress within a segment.
     */
    private void postProgress(boolean writeMode) {
        if (this.state.handler != null && this.state.dataCallback != null)
            this.state.handler.post(new DataSendRunnable(this, writeMode));
    }

    private void postWriteComplete() {
        if (this.state.handler != null && this.state.listCallback != null)
            this.state.handler.post(new ResultListRunnable(this));
    }

    private void postReadSliceDone() {
        if (this.state.handler != null && this.state.intArrayCallback != null)
            this.state.handler.post(new ReadDataRunnable(this));
    }

    private void postWriteSliceDone() {
        if (this.state.handler != null && this.state.requestTag != null)
            this.state.handler.post(new OptionsRunnable(this));
    }

    private void postNotifyDone() {
        if (this.state.handler != null && this.state.progressCallback != null)
            this.state.handler.post(new ProgressRunnable(this));
    }

    private void postMetaDone() {
        if (this.state.handler != null && this.state.actionCallback != null)
            this.state.handler.post(new ReadErrorRunnable(this));
    }

    private void dispatchCallback(HandlerRegistration entry, WCEventCallback event) {
        // Entries without a listener, such as those queued with no owner and so no handler, are
        // dropped.
        if (entry != null && entry.listener != null) {
            Handler handler = entry.handler;
            RequestTag listener = entry.listener;
            int flags = entry.flags;
            handler.post(new ConfigRunnable(this, listener, flags, event));
        }
    }

    private void finalizeState() {
        this.state.reset();
        // Phase 0 makes every device callback ignore late replies to the finished request.
        this.phase = 0;
        super.cancelTimer();
        this.releaseDataLock();
    }

    private void releaseDataLock() {
        // Checked first because releasing a wake lock that is not held throws.
        if (this.dataWakeLock.isHeld()) {
            this.dataWakeLock.release();
        }
    }

    private void releaseNotifyLock() {
        // Same guard as releaseDataLock, for the status-request lock.
        if (this.notifyWakeLock.isHeld()) {
            this.notifyWakeLock.release();
        }
    }
}
