/*
 * Abstract client that runs its own Looper thread and exchanges requests with a device through
 * WCConnectionManager. The public queue methods pack their arguments into Object[] messages for
 * messageHandler, so the worker handles them one at a time in the order they were posted. The
 * protected command methods first assign one of the listener objects built from this client to
 * service fields. They then set the static parameter fields of a command class and start the
 * command with session.execute(n). Because those parameters are static, only one request of each
 * kind can be pending. Subclasses implement the on* hooks.
 */
package com.epson.gps.common.messaging;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.LatchFactory;
import com.epson.gps.wellnesscommunication.DisconnectTimeoutTask;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.IntArrayListener;
import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.ThreeIntCallback;
import com.epson.gps.wellnesscommunication.PairListener;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.WCConnectionManager;
import com.epson.gps.wellnesscommunication.WellnessClient;
import com.epson.gps.wellnesscommunication.FourArgListener;
import com.epson.gps.wellnesscommunication.ble.BleManager;
import com.epson.gps.wellnesscommunication.ble.TimerUtil;
import com.epson.gps.wellnesscommunication.command.Session;
import com.epson.gps.wellnesscommunication.command.StateCommand;
import com.epson.gps.wellnesscommunication.command.request.frame.flagged.FlaggedIds;
import com.epson.gps.wellnesscommunication.command.request.frame.filter.FilterIds;
import com.epson.gps.wellnesscommunication.command.request.frame.record.RecordIds;
import com.epson.gps.wellnesscommunication.command.request.record.index.IndexConstants;
import com.epson.gps.wellnesscommunication.command.request.record.blob.BlobConstants;
import com.epson.gps.wellnesscommunication.protocol.CommandSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;

public abstract class MessageClient {
   /**
    * Hooks for subclasses; no method of this class calls any of them directly. Several take, in
    * the same order, the values that one of the queue methods packs into its message.
    */
   protected abstract void onCallbackAdded(CompletionCallback completionCallback, Looper looper);

   protected abstract void onSizeRead(int code);

   protected abstract void onConnected();

   /**
    * Parameters match, in order, the nine values queueRequestWithData packs, ending with its flag,
    * which is always false from that method.
    */
   protected abstract void onDataRequested(ListCallback listCallback, DataCallback dataCallback, ClientCallback clientCallback, Looper looper, int[] ids, int[] values, byte[][] data, int[] sizes, boolean flag);

   protected abstract void onDisconnected();

   protected abstract void onCancel(boolean resetSession);

   protected abstract void onFlagSet();

   protected abstract void onErrorReceived(ErrorCode errorCode);

   protected abstract void onStatusWritten();

   protected abstract void onFlag(int id, boolean flag);

   protected abstract void onIndexed(EventSubscriber eventSubscriber, ClientCallback clientCallback, Looper looper, int count, int index);

   protected abstract void onIntArray(int id, int[] values);

   /**
    * Parameters match, in order, the six values queueIntArrayRequest packs, ending with a false
    * flag.
    */
   protected abstract void onIntArraysReceived(IntArraysCallback intArraysCallback, ClientCallback clientCallback, Looper looper, int[] ids, int[] values, boolean flag);

   /**
    * Parameters match queueListenerRequest's message, whose list holds exactly one DeviceInfo.
    */
   protected abstract void onListReceived(IntPairCallback intPairCallback, ClientCallback clientCallback, Looper looper, List<DeviceInfo> list, boolean enabled, boolean request);

   protected abstract void onModeChanged(boolean value);

   protected abstract void onStatusFailed(ErrorCode errorCode);

   protected abstract void onPacketReceived(ResponseCallback responseCallback, ClientCallback clientCallback, Looper looper, ScannedDevice scannedDevice, boolean flag);

   protected abstract void onPacketSent(ScannedDevice scannedDevice);

   protected abstract void onSessionEnded();

   protected abstract void onErased();

   protected abstract void onSessionReset();

   /**
    * Parameters match the tag, looper and boxed value that queueSimpleRequest posts.
    */
   protected abstract void onSimpleRequested(RequestTag requestTag, Looper looper, int value);

   protected abstract void onTimeout();

   protected abstract void onStop();

   protected abstract void onStringsReceived(BundleCallback bundleCallback, ClientCallback clientCallback, Looper looper, String[] filters);

   protected abstract void onTripleRequested(RequestOptions requestOptions, ClientCallback clientCallback, Looper looper, int first, int second, int third, boolean flag);

   /**
    * Parameters match queueTwoIntRequest's message, where both arrays have a single element.
    */
   protected abstract void onTwoArraysReceived(ActionCallback actionCallback, ClientCallback clientCallback, Looper looper, int[] ids, int[] values, boolean flag);

   protected abstract void onWellnessResponse(ScannedDevice scannedDevice, Bundle params);

   private Timer timer = null;
   /**
    * Each listener below is built with this client and handed to the connection layer by one of
    * the command methods, which overwrites whatever listener that slot held before.
    */
   private final ResponseHandler responseHandler = new ResponseHandler(this);
   private final PacketHandler packetHandler = new PacketHandler(this);
   private final StateHandler stateHandler = new StateHandler(this);
   private final ErrorHandler errorHandler = new ErrorHandler(this);
   private final CompletionHandler completionHandler = new CompletionHandler(this);
   /**
    * Typed as IntArrayListener because setDataClassFilter stores it in service.sessionCallback.
    */
   private final IntArrayListener progressHandler = new ProgressHandler(this);
   private final DataHandler dataHandler = new DataHandler(this);
   private final RawDataHandler rawDataHandler = new RawDataHandler(this);
   private final IndexHandler indexHandler = new IndexHandler(this);
   private final ValueHandler valueHandler = new ValueHandler(this);
   private final SettingHandler settingHandler = new SettingHandler(this);
   private final StatusHandler statusHandler = new StatusHandler(this);
   /**
    * Field initializers run before the constructor body, so AppInfo.getApplication() must already
    * return the application when any subclass is created.
    */
   protected final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppInfo.getApplication());
   protected final Resources resources = AppInfo.getApplication().getResources();
   private final Thread workerThread;
   /**
    * Assigned once in the constructor from the worker's holder array; every queue method posts
    * through it.
    */
   public final WorkerHandler messageHandler;
   protected final WCConnectionManager service;

   protected MessageClient() {
      // A one-element array lets the worker thread hand its handler back to this constructor.
      WorkerHandler[] handlerHolder = new WorkerHandler[1];
      CountDownLatch latch = LatchFactory.createLatch();
      this.workerThread = new Thread(new LooperStarter(this, handlerHolder, latch));
      this.workerThread.start();
      // Wait until the worker thread has created its handler; an interrupt is kept for later.
      boolean interrupted = false;
      // Catching InterruptedException clears the interrupt flag, so the next await blocks
      // normally; checking getCount means construction continues only once the latch is fully
      // released.
      while (latch.getCount() > 0) {
         try {
            latch.await();
         } catch (InterruptedException e) {
            interrupted = true;
         }
      }
      if (interrupted) {
         Thread.currentThread().interrupt();
      }
      // countDown happens-before await returns, so the worker's write to handlerHolder[0] is
      // visible here.
      this.messageHandler = handlerHolder[0];
      this.service = WCConnectionManager.getInstance(AppInfo.getApplication());
   }

   /**
    * Only one timer is kept. Starting a new one first cancels the old one, so calling
    * startTimer(3000) twice leaves just the second TimeoutTask pending. Each java.util.Timer runs
    * on its own background thread.
    */
   protected final void startTimer(long defferedMilliSec) {
      if (this.timer != null) {
         cancelTimer();
      }
      this.timer = new Timer();
      this.timer.schedule(new TimeoutTask(this), defferedMilliSec);
   }

   /**
    * Does nothing when no timer is set, so a second call in a row has no effect.
    */
   protected final void cancelTimer() {
      if (this.timer != null) {
         this.timer.cancel();
         this.timer = null;
         // Cancelling also removes any TIMEOUT messages still queued on the worker.
         this.messageHandler.removeMessages(WorkerHandler.TIMEOUT);
      }
   }

   /**
    * Starts a BLE scan rather than a session command. The listeners are assigned first, so scan
    * results reach stateHandler and errors reach responseHandler. Then bleManager.startScan
    * receives the caller's filters.
    */
   protected final void sendStringCommand(String[] filters) {
      this.service.bundleCallback = this.stateHandler;
      this.service.errorListener = this.responseHandler;
      String[] defaults = {""};
      WellnessClient client = this.service.serviceHolder;
      client.scanCallback = this.service.bundleForwarder;
      client.errorCallback = this.service.scanErrorCallback;
      CommandSender gattManager = client.gattManager;
      gattManager.bleManager.startScan(defaults, filters, client.scanForwarder, client.disconnectForwarder);
   }

   protected final void sendPacket(ScannedDevice luid) {
      // Opens a connection to the given device, with errorHandler and responseHandler as the two
      // listeners that service.connect receives.
      this.service.connect(luid, this.errorHandler, this.responseHandler);
   }

   /**
    * Tears down the current link. completionHandler is installed as service.actionCallback before
    * the branch. As a result, the immediate-disconnect path reports to it on the calling thread
    * through onAction.
    */
   protected final void resetSession() {
      this.service.retryTimer.cancel();
      this.service.actionCallback = this.completionHandler;
      BleManager.release();

      Session.mode = 1;
      this.service.timeoutTimer.cancel();
      // Mode 2 takes the slower path. A DisconnectTimeoutTask is scheduled 5000 ms ahead, the
      // session's command timer and retry count are cleared, and StateCommand is sent with the
      // disconnect listeners wired in.
      if (this.service.connectionMode == 2) {
         this.service.ackTimer.schedule(new DisconnectTimeoutTask(this.service), 5000L);
         WellnessClient client = this.service.serviceHolder;
         client.writeCallback = this.service.disconnectHandler;
         client.errorCallback = this.service.disconnectFailureHandler;
         CommandSender gattManager = client.gattManager;
         WCActionCallback callback = client.readDataForwarder;
         ErrorListener errorListener = client.readDataErrorForwarder;
         Session session = gattManager.session;
         // Clears any timer and retries left from the previous command before the state command is
         // sent.
         TimerUtil.cancel(session.commandTimer);
         session.retryCount = 0;
         Session.resetAction = callback;
         session.errorListener = errorListener;
         StateCommand.send((byte) 1, session.ackHandler, errorListener);
      } else {
         // connectionMode is zeroed before onAction, so the callback already sees mode 0.
         BleManager.disconnect();
         this.service.connectionMode = 0;
         this.service.actionCallback.onAction();
      }
   }

   /**
    * FilterIds fields are static, so a second call before this one completes overwrites the
    * pending filter. The request goes out through session.execute(1).
    */
   protected final void setDataClassFilter(int filterNumber, int deviceType) {
      this.service.sessionCallback = this.progressHandler;
      this.service.errorListener = this.responseHandler;
      WellnessClient client = this.service.serviceHolder;
      client.notifyCallback = this.service.intArrayForwarder;
      client.errorCallback = this.service.indexTableFailureHandler;
      CommandSender gattManager = client.gattManager;
      IntArrayListener listener = client.notifyEnabledForwarder;
      ErrorListener errorListener = client.notifyErrorForwarder;
      FilterIds.dataclassId = filterNumber;
      FilterIds.filtering = deviceType;
      Session session = gattManager.session;
      // Session.intArrayListener is static and shared by every Session, while errorListener is set
      // on this session only.
      Session.intArrayListener = listener;
      session.errorListener = errorListener;
      gattManager.session.execute(1);
   }

   /**
    * Known classes are answered synchronously through dataHandler on the calling thread, with no
    * device traffic. Any other class is sent to the device with session.execute(6).
    */
   protected final void requestDataClassIndex(int dataClassId, int index) {
      // Known record sizes are answered directly; any other class is queried from the device.
      int recordSize = 128;
      // Example: 4608 maps to 16, so the call becomes dataHandler.onThreeInts(4608, index, 16) and
      // nothing is sent. An unlisted id such as 12345 falls to -1 and is queried instead.
      switch (dataClassId) {
         case -2147462896:
            recordSize = 164;
            break;
         case -2147462889:
            recordSize = 292;
            break;
         case -2147454699:
            recordSize = 116;
            break;
         case -2147454698:
            recordSize = 4;
            break;
         case -2147389163:
            recordSize = 136;
            break;
         case -2147389162:
            recordSize = 44;
            break;
         case 4352:
            recordSize = 64;
            break;
         case 4353:
            recordSize = 64;
            break;
         case 4608:
            recordSize = 16;
            break;
         case 4609:
            recordSize = 16;
            break;
         case 4864:
            recordSize = 32;
            break;
         case 9984:
            recordSize = 23;
            break;
         case 9985:
            recordSize = 23;
            break;
         case 10240:
            recordSize = 14;
            break;
         case 10241:
            recordSize = 14;
            break;
         case 10496:
            recordSize = 23;
            break;
         case 10497:
            recordSize = 23;
            break;
         case 10512:
            recordSize = 1;
            break;
         case 10513:
            recordSize = 1;
            break;
         case 10528:
            recordSize = 8;
            break;
         case 10529:
            recordSize = 8;
            break;
         case 10544:
            recordSize = 1;
            break;
         case 10560:
            recordSize = 1;
            break;
         case 20992:
            recordSize = 400;
            break;
         // These two ids fall through with the initial size of 128.
         case 24848:
         case 24849:
            break;
         case 24880:
            recordSize = 64;
            break;
         case 28944:
            recordSize = 2080;
            break;
         case 29184:
            recordSize = 2294;
            break;
         default:
            recordSize = -1;
            break;
      }
      // -1 marks an unknown class; every listed case sets a positive size.
      if (recordSize != -1) {
         this.dataHandler.onThreeInts(dataClassId, index, recordSize);
         return;
      }
      // The id and index are stored on the service as well as in the static RecordIds fields that
      // execute(6) reads.
      this.service.dataClassId = dataClassId;
      this.service.index = index;
      this.service.commandCallback = this.dataHandler;
      this.service.errorListener = this.responseHandler;
      WellnessClient client = this.service.serviceHolder;
      client.readCallback = this.service.threeIntCallbackForwarder;
      client.errorCallback = this.service.sizeResultFailureHandler;
      CommandSender gattManager = client.gattManager;
      ThreeIntCallback relay = client.stateForwarder;
      ErrorListener errorListener = client.commandErrorForwarder;
      RecordIds.dataclassId = dataClassId;
      RecordIds.index = index;
      Session session = gattManager.session;
      Session.threeIntCallback = relay;
      session.errorListener = errorListener;
      gattManager.session.execute(6);
   }

   /**
    * Sends a raw byte block through sendCommand instead of session.execute; progress goes to
    * rawDataHandler and errors to responseHandler.
    */
   protected final void sendRawData(byte[] dataArray, int dataClassId, int index, long offset, long rawDataLength) {
      this.service.dataClassId = dataClassId;
      this.service.index = index;
      this.service.rawDataLength = rawDataLength;
      this.service.progressCallback = this.rawDataHandler;
      this.service.errorListener = this.responseHandler;
      // Session.sentCount is static and restarts at 0 for each send.
      Session.sentCount = 0;
      // Only the low 16 bits of the class id are sent. For example, -2147462896 is 0x80005110, so
      // 20752 goes out.
      this.service.serviceHolder.sendCommand(dataClassId & 0xffff, index, offset, rawDataLength, dataArray, this.service.progressForwarder, this.service.apiBodyFailureHandler);
   }

   /**
    * The int arguments widen to long with sign extension, so -1 becomes -1L, not 4294967295.
    * FlaggedIds is static, so only one data request can be pending at a time.
    */
   protected final void sendDataRequest(int dataClassId, int index, int option) {
      // Completion is routed to indexHandler through service.stopCallback, and errors go to
      // responseHandler.
      this.service.stopCallback = this.indexHandler;
      this.service.errorListener = this.responseHandler;
      WellnessClient client = this.service.serviceHolder;
      client.writeCallback = this.service.stopForwarder;
      client.errorCallback = this.service.updateUploadFailureHandler;
      CommandSender gattManager = client.gattManager;
      WCActionCallback callback = client.notifyForwarder;
      ErrorListener errorListener = client.errorForwarder;
      long classId = dataClassId;
      long requestIndex = index;
      FlaggedIds.dataclassId = classId;
      FlaggedIds.index = requestIndex;
      FlaggedIds.flag = option;
      Session session = gattManager.session;
      Session.actionCallback = callback;
      session.errorListener = errorListener;
      gattManager.session.execute(0);
   }

   /**
    * Unlike resetSession, this cancels no timers and sends nothing to the device. It disconnects
    * at once and notifies packetHandler on the calling thread.
    */
   protected final void endSession() {
      Session.mode = 1;
      BleManager.disconnect();
      this.service.connectionMode = 0;
      this.packetHandler.onAction();
   }

   /**
    * Writes the whole array in one request, at offset 0 with length rawDataArray.length.
    * BlobConstants.data holds the caller's array itself, not a copy. rawDataArray must not be null.
    */
   protected final void writeData(int dataClassId, int index, byte[] rawDataArray) {
      // The reply reaches valueHandler as a four-argument callback; errors go to responseHandler.
      this.service.fourArgListener = this.valueHandler;
      this.service.errorListener = this.responseHandler;
      WellnessClient client = this.service.serviceHolder;
      client.sendCallback = this.service.progressCallbackForwarder;
      client.errorCallback = this.service.writeBodyFailureHandler;
      CommandSender gattManager = client.gattManager;
      // A null rawDataArray throws here, after the service and client listeners are set but before
      // BlobConstants is touched.
      long length = rawDataArray.length;
      FourArgListener callback = client.sendForwarder;
      ErrorListener errorListener = client.sendErrorForwarder;
      long classId = dataClassId;
      long writeIndex = index;
      BlobConstants.dataclassId = classId;
      BlobConstants.index = writeIndex;
      BlobConstants.offset = 0L;
      BlobConstants.size = length;
      BlobConstants.data = rawDataArray;
      Session session = gattManager.session;
      Session.fourArgListener = callback;
      session.errorListener = errorListener;
      gattManager.session.execute(5);
   }

   /**
    * Reads one value through session.execute(9); the reply is delivered to settingHandler.
    */
   protected final void requestDataValue(int dataClassId, int index) {
      this.service.pairListener = this.settingHandler;
      this.service.errorListener = this.responseHandler;
      WellnessClient client = this.service.serviceHolder;
      client.eventCallback = this.service.pairForwarder;
      client.errorCallback = this.service.eraseBodyFailureHandler;
      CommandSender gattManager = client.gattManager;
      PairListener callback = client.eventForwarder;
      ErrorListener errorListener = client.eventErrorForwarder;
      long classId = dataClassId;
      long valueIndex = index;
      // IndexConstants fields are static, so only one value read can be pending at a time.
      IndexConstants.dataclassId = classId;
      IndexConstants.index = valueIndex;
      Session session = gattManager.session;
      Session.pairListener = callback;
      session.errorListener = errorListener;
      gattManager.session.execute(9);
   }

   protected final void selectPeripheral(ScannedDevice luid) {
      this.service.setPeripheral(luid);
   }

   protected final void stopService() {
      this.service.disconnect();
   }

   protected final void requestStatus(int command) {
      // statusHandler is passed for both listener arguments.
      BleManager.sendRequest(command, this.statusHandler, this.statusHandler);
   }

   /**
    * Fills in one empty slot per id. For three ids, data is three null entries and sizes is {0, 0,
    * 0}, and no DataCallback is given.
    */
   public final void queueRequest(ListCallback listener, ClientCallback clientListener, Looper looper, int[] ids, int[] values) {
      queueRequestWithData(listener, (DataCallback) null, clientListener, looper, ids, values, new byte[ids.length][], new int[ids.length]);
   }

   public final void queueRequestWithData(ListCallback listener, DataCallback dataListener, ClientCallback clientListener, Looper looper, int[] ids, int[] values, byte[][] data, int[] sizes) {
      // ids, values and sizes are cloned, so the caller may reuse them after this returns, but the
      // outer data array is posted as is. A null ids throws here on the caller's thread; the
      // message itself runs later on the worker.
      this.messageHandler.obtainMessage(WorkerHandler.DATA, new Object[]{listener, dataListener, clientListener, looper, ids.clone(), values.clone(), data, sizes.clone(), false}).sendToTarget();
   }

   public final void cancelRequest(boolean resetSession) {
      // Queued like any other message, so it is handled only after requests posted before it.
      this.messageHandler.obtainMessage(WorkerHandler.CANCEL, new Object[]{Boolean.valueOf(resetSession)}).sendToTarget();
   }

   public final void queueIntRequest(IntArraysCallback listener, ClientCallback clientListener, Looper looper, int value) {
      // Sends the value under the fixed id 20756 as a one-entry request.
      queueIntArrayRequest(listener, clientListener, looper, new int[]{20756}, new int[]{value});
   }

   public final void queueIntArrayRequest(IntArraysCallback listener, ClientCallback clientListener, Looper looper, int[] ids, int[] values) {
      // Both arrays are cloned before posting, and the trailing false fills the flag slot.
      this.messageHandler.obtainMessage(WorkerHandler.INT_ARRAYS, new Object[]{listener, clientListener, looper, ids.clone(), values.clone(), false}).sendToTarget();
   }

   public final void queueListenerRequest(IntPairCallback listener, ClientCallback clientListener, Looper looper, DeviceInfo peripheral, boolean enabled, boolean request) {
      // Wraps the single device in a new list for the LIST message.
      ArrayList arrayList = new ArrayList();
      arrayList.add(peripheral);
      this.messageHandler.obtainMessage(WorkerHandler.LIST, new Object[]{listener, clientListener, looper, arrayList, Boolean.valueOf(enabled), Boolean.valueOf(request)}).sendToTarget();
   }

   public final void queueTwoIntRequest(ActionCallback listener, ClientCallback clientListener, Looper looper, int id, int value, boolean isSync) {
      // id and value become one-element arrays, and isSync is boxed into the message.
      this.messageHandler.obtainMessage(WorkerHandler.TWO_ARRAYS, new Object[]{listener, clientListener, looper, new int[]{id}, new int[]{value}, Boolean.valueOf(isSync)}).sendToTarget();
   }

   public final void registerCallback(CompletionCallback completeListener, Looper looper) {
      this.messageHandler.obtainMessage(WorkerHandler.CALLBACK, new Object[]{completeListener, looper}).sendToTarget();
   }

   public final void stopLooper() {
      // The quit message waits behind any messages already in the queue.
      this.messageHandler.obtainMessage(WorkerHandler.QUIT).sendToTarget();
   }

   /**
    * Starts the always-connection to the paired watch (onConnected on the worker).
    */
   public final void startNotification() {
      this.messageHandler.obtainMessage(WorkerHandler.START_NOTIFICATION).sendToTarget();
   }

   public final void queueSimpleRequest(RequestTag tag, Looper looper, int value) {
      // value is boxed as an Integer for the message.
      this.messageHandler.obtainMessage(WorkerHandler.SIMPLE, new Object[]{tag, looper, Integer.valueOf(value)}).sendToTarget();
   }

   public final void queueDataRequest(DataCallback dataListener, ClientCallback clientListener, Looper looper, int id, int value) {
      // Builds a single request with no ListCallback, a null payload slot and size 0.
      queueRequestWithData((ListCallback) null, dataListener, clientListener, looper, new int[]{id}, new int[]{value}, new byte[][]{null}, new int[]{0});
   }
}
