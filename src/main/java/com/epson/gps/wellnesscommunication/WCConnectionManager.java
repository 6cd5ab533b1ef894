/*
 * Process-wide singleton that owns one WellnessClient together with the command and BLE objects
 * taken from it, remembers the chosen peripheral, and drives connecting. connect checks the
 * device, the Bluetooth state and the mode, then arms a 25000 ms ConnectRetryTask on timeoutTimer
 * and asks the client to connect. The result comes back through connectedCallback or
 * connectFailureHandler. setPeripheral and disconnect start and cancel the always-connect alarm
 * and set connectState. Many fields are listener objects and callback slots; ConnectedCallback,
 * for one, writes peripheral, connectionMode and established directly.
 */
package com.epson.gps.wellnesscommunication;

import android.content.Context;

import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.protocol.CommandSender;
import com.epson.gps.wellnesscommunication.timer.DelayedRunner;

public final class WCConnectionManager {
    private static WCConnectionManager instance;

    public final WellnessClient serviceHolder;
    private final CommandSender configHolder;
    private final BleManager bleHolder;
    private final Context context;

    private ScannedDevice defaultState;
    public int connectionMode;
    byte retryFlag;
    /**
     * This is 1 after setPeripheral and 0 after disconnect or construction; connect reads it
     * together with GattManager status.
     */
    private int connectState;
    /**
     * Holds the name from the last selectPeripheral call; connect uses it to look the device up
     * again when the given peripheral has no device.
     */
    private String selectedName;

    public final DelayedRunner pollTimer = new DelayedRunner();
    public final DelayedRunner retryTimer = new DelayedRunner();
    public final DelayedRunner timeoutTimer = new DelayedRunner();

    public final BundleListener bundleForwarder = new BundleForwarder(this);
    public final ErrorListener scanErrorCallback = new ErrorReporter(this);

    public final WCActionCallback disconnectHandler = new DisconnectHandler(this);
    public final ErrorListener disconnectFailureHandler = new DisconnectFailureHandler(this);
    public int scanCount;
    public int scanIndex;
    public long scanTime;
    public final IntArrayListener intArrayForwarder = new IntArrayForwarder(this);
    public final ErrorListener indexTableFailureHandler = new IndexTableFailureHandler(this);
    public final ThreeIntCallback threeIntCallbackForwarder = new ThreeIntCallbackForwarder(this);
    public final ErrorListener sizeResultFailureHandler = new SizeResultFailureHandler(this);
    public final ProgressListener progressForwarder = new ProgressForwarder(this);
    public final ErrorListener apiBodyFailureHandler = new ApiBodyProgressFailureHandler(this);
    private final ErrorListener writeHrFailureHandler = new WriteHrReadyFailureHandler(this);
    public final FourArgListener progressCallbackForwarder = new ProgressCallbackForwarder(this);
    public final ErrorListener writeBodyFailureHandler = new WriteBodyProgressFailureHandler(this);
    public final WCActionCallback stopForwarder = new StopForwarder(this);
    public final ErrorListener updateUploadFailureHandler = new UpdateUploadFailureHandler(this);
    public final PairListener pairForwarder = new PairForwarder(this);
    public final ErrorListener eraseBodyFailureHandler = new EraseBodyFailureHandler(this);
    private final ResponseHandler responseHandler = new ResponseHandler(this);
    private final ErrorListener errorStopHandler = new ErrorStopHandler(this);
    private final ErrorListener errorForwarder = new ErrorForwarder(this);

    public BundleListener bundleCallback;
    ErrorListener errorCallback;

    public WCActionCallback actionCallback;
    public WCActionCallback stopCallback;

    byte[] dataBuffer;
    byte[] pendingBuffer;

    boolean established;

    ErrorListener failCallback;

    public IntArrayListener sessionCallback;
    public ThreeIntCallback commandCallback;
    ThreeIntListener scanCallback;
    public FourArgListener statusCallback;
    public ProgressListener progressCallback;

    long lastTime;
    long startTime;

    ProgressListener dataCallback;
    public ErrorListener errorListener;
    public PairListener pairListener;
    public FourArgListener fourArgListener;
    StatusListener connectCallback;

    int retryCount;
    boolean pollingActive;
    // The record the last size query or range read was for.
    public int dataClassId;
    public int index;
    public long rawDataLength;
    final StatusListener connectedCallback = new ConnectedCallback(this);
    final ErrorListener connectFailureHandler = new BleConnectFailureHandler(this);
    final WCActionCallback retryConnectHandler = new RetryConnectHandler(this);
    final ErrorListener commandErrorHandler = new CommandErrorHandler(this);
    final WCActionCallback connectedHandler = new ConnectedHandler(this);
    final ErrorListener connectFailedHandler = new ConnectFailedHandler(this);
    public final DelayedRunner ackTimer = new DelayedRunner();
    int timeoutCount;
    long lastUpdate;
    private final ThreeIntListener threeIntForwarder = new ThreeIntForwarder(this);
    private final ErrorListener apiItemsFailureHandler = new ApiItemsResultFailureHandler(this);

    private WCConnectionManager(final Context context) {
        this.context = context;
        serviceHolder = new WellnessClient(this.context);
        configHolder = serviceHolder.gattManager;
        bleHolder = configHolder.bleManager;
        defaultState = CommandSender.DEFAULT_DEVICE;
        connectionMode = 0;
        retryFlag = 0;
        selectedName = null;
        GattManager.setStatus((byte) 4);
        connectState = 0;
    }

    /**
     * The instance is built on the first call from the application context, so the singleton holds
     * no activity or service context; later calls return it and ignore their argument.
     */
    public static WCConnectionManager getInstance(final Context context) {
        if (null == instance) {
            instance = new WCConnectionManager(context.getApplicationContext());
        }
        return instance;
    }

    public final synchronized ScannedDevice getPeripheral() {
        return peripheral;
    }

    /**
     * Storing a peripheral also schedules the always-connect alarm with its default 5000 ms delay
     * and sets connectState to 1.
     */
    public final synchronized void setPeripheral(final ScannedDevice peripheral) {
        this.peripheral = peripheral;
        WCAlwaysConnectionScheduler.scheduleAlarm(context);

        connectState = 1;
    }

    /**
     * Cancels the alarm, which also broadcasts the service stop, then drops the BLE link, clears
     * mode and peripheral, sets GattManager status 4 and resets connectState.
     */
    public final synchronized void disconnect() {
        WCAlwaysConnectionScheduler.cancelScheduledAlarm(context);

        GattManager.markBusy();
        BleManager.disconnect();
        connectionMode = 0;
        peripheral = null;
        GattManager.setStatus((byte) 4);
        connectState = 0;
    }

    public final void stopScan() {
        bleHolder.stopScan();
        connectionMode = 0;
    }

    /**
     * The name is kept even when no scan result matches, so a later connect with a device-less
     * peripheral retries the lookup by this name.
     */
    public final ScannedDevice selectPeripheral(final String name) {
        selectedName = name;
        return BleManager.findSupportedScanResult(name);
    }

    public final void connect(final ScannedDevice peripheral,
            final StatusListener connectStatusListener, final ErrorListener errorListener) {
        // The listeners are stored before any check, so even the early errors below go to the
        // errorListener passed in this call.
        this.connectCallback = connectStatusListener;
        this.errorListener = errorListener;

        ScannedDevice result = peripheral;
        // A peripheral without a device is resolved by selectedName; with no name, or if the
        // lookup also finds no device, the call reports PERIPHERAL_NOT_FOUND_IN_OS_SETTING and
        // stops.
        if (null == peripheral.device) {
            if (null == selectedName) {
                this.errorListener.onError(ErrorCode.PERIPHERAL_NOT_FOUND_IN_OS_SETTING);
                return;
            } else {
                result = BleManager.findSupportedScanResult(selectedName);
                if (null == result.device) {
                    this.errorListener.onError(ErrorCode.PERIPHERAL_NOT_FOUND_IN_OS_SETTING);
                    return;
                }
            }
        }
        if (!BleManager.isBluetoothEnabled()) {
            this.errorListener.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
            return;
        }
        // Mode 1 is what ConnectedCallback sets after a successful link, so a second connect in
        // that mode is refused as an internal state error.
        if (connectionMode == 1) {
            this.errorListener.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
            return;
        }
        // A stored peripheral (connectState 1) together with GattManager status 1 makes the call
        // fail with PERIPHERAL_NOT_CONNECTED.
        if (connectState == 1) {
            if (GattManager.getStatus() == 1) {
                this.errorListener.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
                return;
            }
        }

        // With status 2, the existing BLE link is dropped and the mode reset before a new attempt.
        if (GattManager.getStatus() == 2) {
            GattManager.markBusy();
            BleManager.disconnect();
            connectionMode = 0;
        }
        // In mode 2 with a live BLE device, the caller's listener gets the status at once and no
        // new connect is made; with no device, the mode falls back to 0.
        if (connectionMode == 2) {
            if (null != BleManager.getConnectedDevice()) {
                connectCallback.onStatus(result);
                return;
            }
            connectionMode = 0;
        }

        this.peripheral = result;
        connectionMode = 0;
        // Before the attempt, pollTimer is reset, established is cleared and retryFlag is zeroed,
        // and a ConnectRetryTask is armed for 25000 ms; ConnectedCallback resets timeoutTimer when
        // the link comes up.
        pollTimer.reset();
        established = false;
        timeoutTimer.postDelayed(new ConnectRetryTask(this), 25000L);
        retryFlag = 0;
        // The outcome arrives through connectedCallback or connectFailureHandler, not through the
        // listeners passed in; ConnectedCallback then starts the first write with a 40000 ms
        // timeout.
        serviceHolder.connect(result, connectedCallback, connectFailureHandler);
    }

    /**
     * Holds the current target device: setPeripheral, connect and ConnectedCallback set it, and
     * disconnect clears it.
     */
    ScannedDevice peripheral;
}
