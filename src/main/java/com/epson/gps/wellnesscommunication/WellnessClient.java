/*
 * Front object through which callers start a device connection, send a command or write data, each
 * time passing their own result and error listeners. Each operation first stores the caller's
 * listeners in fields and only then starts the work. connect and sendCommand hand the lower layer
 * forwarder objects, each constructed with this client, in place of the caller's listeners;
 * writeData passes the caller's listeners straight through. errorCallback is shared by all three
 * operations, so only the most recent call's error listener is held.
 */
package com.epson.gps.wellnesscommunication;

import android.content.Context;

import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.protocol.CommandSender;

public final class WellnessClient {
    /**
     * Each call that sets one of these fields replaces it. ScanForwarder reads scanCallback at the
     * moment a result arrives, so it has to be set before results come in.
     */
    public BundleListener scanCallback;
    StatusListener connectCallback;
    public WCActionCallback writeCallback;
    public IntArrayListener notifyCallback;
    public ThreeIntCallback readCallback;
    ThreeIntListener dataCallback;
    public PairListener eventCallback;
    ProgressListener dataReceiveCallback;
    ByteArrayListener pollCallback;
    public FourArgListener sendCallback;
    public ErrorListener errorCallback;
    private final Context context;
    public final CommandSender gattManager;
    /**
     * Every forwarder is created once per client and holds this client, so the same objects serve
     * every call. ErrorCallbackForwarder fills many of the error slots.
     */
    public final BundleListener scanForwarder = new ScanForwarder(this);
    public final ErrorListener disconnectForwarder = new ErrorCallbackForwarder(this);
    private final StatusListener connectForwarder = new ConnectStatusForwarder(this);
    private final ErrorListener connectErrorForwarder = new ErrorCallbackForwarder(this);
    final WCActionCallback writeForwarder = new ConnectionSetupAction(this);
    final ErrorListener writeErrorForwarder = new ErrorCallbackForwarder(this);
    final ByteArrayCallback readForwarder = new AlertModeHandler(this);
    final ErrorListener readErrorForwarder = new RetryErrorHandler(this);
    public final WCActionCallback notifyForwarder = new RetryActionHandler(this);
    public final ErrorListener errorForwarder = new ErrorCallbackForwarder(this);
    public final IntArrayListener notifyEnabledForwarder = new NotifyEventForwarder(this);
    public final ErrorListener notifyErrorForwarder = new ErrorLogForwarder(this);
    public final ThreeIntCallback stateForwarder = new PacketForwarder(this);
    public final ErrorListener commandErrorForwarder = new ErrorCallbackForwarder(this);
    private final ThreeIntListener dataForwarder = new DataEventForwarder(this);
    private final ErrorListener dataErrorForwarder = new ErrorCallbackForwarder(this);
    private final ProgressListener dataReceiveForwarder = new DataReceiveForwarder(this);
    private final ErrorListener dataReceiveErrorForwarder = new ErrorCallbackForwarder(this);
    private final ByteArrayListener pollForwarder = new ByteDataForwarder(this);
    private final ErrorListener pollErrorForwarder = new ErrorCallbackForwarder(this);
    public final FourArgListener sendForwarder = new ScanResultForwarder(this);
    public final ErrorListener sendErrorForwarder = new ErrorCallbackForwarder(this);
    public final WCActionCallback readDataForwarder = new DisconnectForwarder(this);
    public final ErrorListener readDataErrorForwarder = new ErrorCallbackForwarder(this);
    public final PairListener eventForwarder = new StatusForwarder(this);
    public final ErrorListener eventErrorForwarder = new EraseFailureForwarder(this);
    private final WCActionCallback rawForwarder = new NoOpActionHandler(this);
    private final ErrorListener rawErrorForwarder = new NoOpErrorHandler(this);
    private final WCActionCallback sensorForwarder = new ActionForwarder(this);
    private final ErrorListener sensorErrorForwarder = new ErrorCallbackForwarder(this);

    public WellnessClient(Context context) {
        this.context = context;
        // Holds a CommandSender built from the same context; sendCommand runs through it.
        this.gattManager = new CommandSender(context);
    }

    /**
     * The listeners are stored before BleManager.connect starts, so they are in place by the time
     * any result can come back. connectForwarder and connectErrorForwarder are passed in their
     * place.
     */
    public final void connect(ScannedDevice scannedDevice, StatusListener statusListener, ErrorListener errorListener) {
        this.connectCallback = statusListener;
        this.errorCallback = errorListener;
        BleManager.connect(scannedDevice, this.connectForwarder, this.connectErrorForwarder);
    }

    /**
     * group, command, both extras and params go unchanged to CommandSender.sendCommand.
     * dataReceiveForwarder and dataReceiveErrorForwarder stand in for the caller's listeners,
     * which are kept in dataReceiveCallback and errorCallback.
     */
    public final void sendCommand(int group, int command, long extra1, long extra2, byte[] params, ProgressListener progressListener, ErrorListener errorListener) {
        this.dataReceiveCallback = progressListener;
        this.errorCallback = errorListener;
        this.gattManager.sendCommand(group, command, extra1, extra2, params, this.dataReceiveForwarder, this.dataReceiveErrorForwarder);
    }

    /**
     * Unlike connect and sendCommand, this passes the caller's own listeners to
     * BleManager.sendRequest. Storing them in writeCallback and errorCallback still replaces the
     * listeners kept from earlier calls.
     */
    public final void writeData(WCActionCallback wCActionCallback, ErrorListener errorListener) {
        this.writeCallback = wCActionCallback;
        this.errorCallback = errorListener;
        BleManager.sendRequest(wCActionCallback, errorListener);
    }
}
