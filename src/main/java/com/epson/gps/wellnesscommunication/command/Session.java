/*
 * Holds the state of one command exchange with a watch and wires together the callbacks that drive
 * it. Most transfer state is static, so all Session instances share it and constructing a new one
 * resets it. Per-instance fields hold the timers, the Handlers, the last response and one instance
 * of each handler class. A caller runs start to send the state command, and configure followed by
 * execute to load a command's parameters and send it. The handler classes then read and update the
 * shared fields as the transfer proceeds.
 */
package com.epson.gps.wellnesscommunication.command;

import android.os.Handler;

import com.epson.gps.wellnesscommunication.ByteArrayCallback;
import com.epson.gps.wellnesscommunication.ByteArrayListener;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.FourArgListener;
import com.epson.gps.wellnesscommunication.IntArrayListener;
import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.StatusListener;
import com.epson.gps.wellnesscommunication.ProgressListener;
import com.epson.gps.wellnesscommunication.PairListener;
import com.epson.gps.wellnesscommunication.ThreeIntCallback;
import com.epson.gps.wellnesscommunication.ThreeIntListener;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.request.RequestSender;
import com.epson.gps.wellnesscommunication.command.request.record.blob.BlobConstants;
import com.epson.gps.wellnesscommunication.command.request.frame.filter.FilterIds;
import com.epson.gps.wellnesscommunication.command.request.frame.index.IndexIds;
import com.epson.gps.wellnesscommunication.command.request.record.index.IndexConstants;
import com.epson.gps.wellnesscommunication.command.request.record.offset.OffsetConstants;
import com.epson.gps.wellnesscommunication.command.request.frame.record.RecordIds;
import com.epson.gps.wellnesscommunication.data.ResponsePacket;

import java.util.Timer;

public final class Session {

     public static ProgressListener progressListener;
     public static PairListener pairListener;
     public static WCActionCallback actionCallback = null;
     public static WCActionCallback resetAction = null;


    static ThreeIntListener threeIntListener = null;
    public static FourArgListener fourArgListener = null;
    /**
     * Request parameters that configure loads from the selected command's constants and that
     * CommandStartHandler reads when it rebuilds a byte-range request; configure keeps byteIndex
     * and byteCount non-negative.
     */
    static int dataClassId = 0;
    static int index = 0;
    static int byteIndex = 0;
    static int byteCount = 0;
    /**
     * The constructor sets this to 65535, outside the 0 to 9 that configure selects; the handlers
     * compare it against 3, 5 and 7.
     */
    public static int commandMode;
    static int windowSize;
    public static int blockSize;

    public static byte[] payload = null;

    // Receive state of the running command (PacketReceiver): packets taken, bytes written to
    // payload from indexOffset on, bytes still expected, and the 16-bit values of a filtered list.
    public static int indexOffset;
    static int bufferPos;
    static int remaining;
    static int[] offsets;
    static int offsetCount;
    static int resultValue;
    static int started;
    static int bodyState;
    static int ackSent;
    // Written by callers, read by nothing.
    public static int mode;
    public static int sentCount;
    public static int maxCount;

    /**
     * Packet sequence and error counters of the current transfer, zeroed by configure and whenever
     * CommandStartHandler restarts a read.
     */
    static int sequence = 0;
    static int errorCount = 0;
    static byte state = 0;

    static int[] indexes = null;

    static ByteArrayListener listener = null;
    public static IntArrayListener intArrayListener = null;
    public static ThreeIntCallback threeIntCallback = null;
     static WCActionCallback pendingAction = null;

    /**
     * Retry count shared by the retry error handlers, which retry while it is below 3 and reset it
     * to 0 when they give up.
     */
    public static byte retryCount = 0;
     public static byte statusCode = 0;

    /**
     * Armed by StartTimeoutCallback for ten seconds and cancelled by the handlers that start,
     * retry or end a transfer.
     */
    Timer timeoutTimer = null;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so a Session must be
     * created on a thread that has one.
     */
    Handler timeoutHandler = new Handler();
    /**
     * Holds at most one pending ReadyTask, scheduled five seconds after a retryable error.
     */
    Timer retryTimer = null;
    Handler retryHandler = new Handler();
    static int counter = 0;

    public ErrorListener fallbackErrorListener;

    Timer reconnectTimer = null;
    public Timer commandTimer = null;
    Timer bodyTimer = null;
    Handler bodyHandler = new Handler();

    /**
     * Progress marker: start and configure set it to 0, PacketHandler sets 10 when a reply is
     * parsed, and AckHandler sets 11.
     */
    public int stateCode = 0;
    public ErrorListener errorListener;
    ErrorCode errorCode = ErrorCode.NO_ERROR;
    ScannedDevice scanResult = null;
    ResponsePacket response = null;

     /**
      * One handler of each kind per session; each keeps a reference to this session so it can
      * reach the timers and listeners.
      */
     private final DataCallback packetHandler = new PacketHandler(this);
     public final DataCallback ackHandler = new AckHandler(this);
     public final DataCallback packetReceiver = new PacketReceiver(this);
    public final WCActionCallback stateDispatcher = new StateDispatcher(this);
    public final ErrorListener connectionErrorHandler = new ConnectionErrorHandler(this);
    final StatusListener responseHandler = new ResponseHandler(this);
    final ErrorListener connectRetryErrorHandler = new ConnectRetryErrorHandler(this);
    final ErrorListener disconnectErrorHandler = new DisconnectErrorHandler(this);
    final WCActionCallback startTimeoutCallback = new StartTimeoutCallback(this);
    final ErrorListener retryErrorHandler = new RetryErrorHandler(this);
    final WCActionCallback commandStartHandler = new CommandStartHandler(this);
    final ErrorListener simpleRetryErrorHandler = new SimpleRetryErrorHandler(this);
    // After a reconnect the watch's mode is read, then the interrupted read is sent again.
    final ByteArrayCallback notifyListener = mode -> startTimeoutCallback.onAction();
    /**
     * This is the same object as simpleRetryErrorHandler, so notify errors follow its
     * retry-without-disconnect policy.
     */
    final ErrorListener notifyErrorListener = simpleRetryErrorHandler;
    private final WCActionCallback disconnectHandler = new DisconnectHandler(this);
    public RequestSender requestSender;

    /**
     * Because these fields are static, constructing a Session clears the counters of any session
     * already running. commandMode stays at 65535 until configure runs, and disconnectHandler
     * becomes the GATT read callback.
     */
    public Session(){
        sequence = 0;
        errorCount = 0;
        state = 0;
        statusCode = 0;
        retryCount = 0;
        commandMode = 65535;
        requestSender = new RequestSender();
         GattManager.setReadCallback(disconnectHandler);
    }

     /**
      * Makes stateDispatcher the write callback, then sends the state command with value 0,
      * passing packetHandler for its reply and error for failures. The action is kept in
      * pendingAction.
      */
     public final void start(WCActionCallback action, ErrorListener error){
         GattManager.setWriteCallback(stateDispatcher);
         stateCode = 0;
         pendingAction = action;
         errorListener = error;
         StateCommand.send((byte) 0, packetHandler, error);
     }

     /**
      * The RequestSender's listeners are bound before configure loads the parameters and the
      * command is sent, so replies reach packetReceiver and errors reach the current
      * errorListener.
      */
     public final void execute( int command){
        requestSender.bindCallbacks( fourArgListener, errorListener, connectionErrorHandler);
        requestSender.bind( packetReceiver, errorListener);
         configure(command);
         requestSender.sendCommand(command);
     }

    /**
     * Resets all transfer counters and reloads the parameters for command. A command outside 0 to
     * 9 still resets the counters but leaves commandMode and the parameters as they were.
     */
    public final void configure( int command){
        sequence = 0;
        errorCount = 0;
        byteCount = 0;
        byteIndex = 0;
        bufferPos = 0;
        remaining = 0;
        offsetCount = 0;
        started = 0;
        bodyState = 0;
        ackSent = 0;
        state = 0;
        statusCode = 0;
        retryCount = 0;
         GattManager.setWriteCallback(stateDispatcher);
        stateCode = 0;

        // Load the request parameters for the selected command mode
        switch (command) {
            case 0:
                commandMode = 0;
                 GattManager.setWriteCallback(stateDispatcher);
                stateCode = 0;
                break;
            case 1:
                // Mode 1 loads only a data class id; index keeps its previous value.
                dataClassId = (int) FilterIds.getDataclassId();
                commandMode = 1;
                counter = 0;
                break;
            case 2:
                dataClassId = (int) RecordIds.getDataclassId();
                index = (int) RecordIds.getIndex();
                commandMode = 2;
                break;
            case 3:
                dataClassId = (int) OffsetConstants.getDataclassId();
                index = (int) OffsetConstants.getIndex();
                commandMode = 3;
                // The cast to int happens before the mask, and the mask clears the sign bit, so an
                // offset of 0x80000010 becomes 0x10.
                byteIndex = (int) OffsetConstants.getOffset() & 0x7fffffff;
                byteCount = (int) OffsetConstants.getSize() & 0x7fffffff;
                // At the start of the read, the whole requested size is still expected.
                remaining = byteCount;
                break;
            case 4:
                // Mode 4 loads no parameters, so dataClassId and index keep the previous command's
                // values.
                commandMode = 4;
                break;
            case 5:
                dataClassId = (int) BlobConstants.getDataclassId();
                index = (int) BlobConstants.getIndex();
                commandMode = 5;
                break;
            case 6:
                dataClassId = (int) RecordIds.getDataclassId();
                index = (int) RecordIds.getIndex();
                commandMode = 6;
                break;
            case 7:
                dataClassId = (int) OffsetConstants.getDataclassId();
                index = (int) OffsetConstants.getIndex();
                commandMode = 7;
                byteIndex = (int) OffsetConstants.getOffset() & 0x7fffffff;
                byteCount = (int) OffsetConstants.getSize() & 0x7fffffff;
                remaining = byteCount;
                break;
            case 8:
                dataClassId = (int) IndexIds.getDataclassId();
                index = (int) IndexIds.getIndex();
                commandMode = 8;
                break;
            case 9:
                dataClassId = (int) IndexConstants.dataclassId;
                index = (int) IndexConstants.index;
                commandMode = 9;
                break;

        }
    }

}
