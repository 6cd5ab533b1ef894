/*
 * Finds BLE peripherals by scanning and hands the chosen one to GattManager for connection and
 * data exchange. startScan stores the filters and listener, then starts the pre-API-21 LeScan with
 * this class as callback or a BluetoothLeScanner feeding a ScanResultCallback; both paths end in
 * onLeScan, which filters devices, parses the advertised local name and reports hits to the
 * listener. The adapter, manager, scan flag and GattManager session are static, and each new
 * BleManager replaces the adapter, manager and session for every caller. The remaining static
 * methods forward connect, request, authentication and teardown calls to GattManager's shared
 * state.
 */
package com.epson.gps.wellnesscommunication.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;

import com.epson.gps.wellnesscommunication.BundleListener;
import com.epson.gps.wellnesscommunication.ByteArrayCallback;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.StatusListener;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.command.DataCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class BleManager implements BluetoothAdapter.LeScanCallback{

	/** Constants to handle advertising data TLV structure */
	private static int lengthFieldSize = 1;
	private static int headerSize = 1;

	public int status ;


	private final boolean bleSupported;
	public static BluetoothAdapter adapter;
	private static BluetoothManager manager;
	/**
	 * Static flag that blocks a second startScan; stopScan, disconnect and a failed start clear
	 * it.
	 */
	private static boolean scanInProgress;
	private static GattManager session;
	private final Context context;

	private BundleListener scanListener;

	/**
	 * null means that filter is off; startScan sets both from its arguments.
	 */
	String[] serviceUuids = null;
	String[] deviceNames = null;

	public BleManager(Context context)
	{
		/* Check for ble support */
		this.context =  context;

		status = 0;

		manager = (BluetoothManager) this.context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager.getAdapter();

		bleSupported = this.context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
		session = GattManager.getInstance(this.context);
	}

	public final ErrorCode startScan(String[] serviceUuids, String[] deviceNames, BundleListener listener,
										   ErrorListener errorCallback)
	{
		ErrorCode result = ErrorCode.NO_ERROR;

		// Errors are both returned and sent to errorCallback: no adapter or no BLE feature gives
		// BLUETOOTH_UNSUPPORTED, Bluetooth off gives BLUETOOTH_POWERED_OFF, and a running scan or
		// a connected device gives SDK_INTERNAL_STATE_ERROR.
		synchronized (this)
		{
			if(adapter != null && bleSupported)
			{
				if(!adapter.isEnabled())
				{
					result = ErrorCode.BLUETOOTH_POWERED_OFF;
					errorCallback.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
				}
				else if(scanInProgress)
				{
					result = ErrorCode.SDK_INTERNAL_STATE_ERROR;

					errorCallback.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
				}
				else if(GattManager.getConnectedDevice()!= null){
					result = ErrorCode.SDK_INTERNAL_STATE_ERROR;

					errorCallback.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
				}
				else
				{
					scanInProgress = true;

					/* Update the listener, it will be used on hit */
					this.scanListener = listener;

					// An empty first entry switches the filter off, so each filter array needs at
					// least one element.
					if(serviceUuids[0].length() != 0)
					{
						this.serviceUuids = serviceUuids;
					}
					else
					{
						this.serviceUuids = null;
					}
					if(deviceNames[0].length() != 0)
					{
						this.deviceNames = deviceNames;
					}
					else
					{
						this.deviceNames = null;
					}

					// Below API 21 startLeScan reports straight to onLeScan; from API 21 on the
					// scanner's callback forwards to it.
					if(Build.VERSION.SDK_INT < 21)
					{
						adapter.startLeScan(this);

					}
					else
					{
						BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();

						// getBluetoothLeScanner can return null, for example while Bluetooth is
						// off.
						if(scanner == null)
						{
							result = ErrorCode.SDK_INTERNAL_STATE_ERROR;
						}
						else
						{
							scanCallback  = new ScanResultCallback(this);

							scanner.startScan(scanCallback);
							result = ErrorCode.NO_ERROR;
						}
						if(result != ErrorCode.NO_ERROR) {
							// No scan runs, so a later startScan may start one.
							scanInProgress = false;
							this.scanListener = null;
							errorCallback.onError(result);
						}
					}
				}
			}
			else
			{
				result = ErrorCode.BLUETOOTH_UNSUPPORTED;
				errorCallback.onError(ErrorCode.BLUETOOTH_UNSUPPORTED);
			}
		}
		return result;
	}

	/**
	 * Kept so stopScan passes the same callback object that started the scan.
	 */
	private ScanCallback scanCallback = null;

	/**
	 * Clears the listener and the flag whether or not a scan was running.
	 */
	public final void stopScan()
	{
		synchronized (this)
		{
			if(Build.VERSION.SDK_INT < 21)
			{
				adapter.stopLeScan(this);
			}
			else
			{
				BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
				if(scanner != null)
				{
					scanner.stopScan(scanCallback);
				}
			}
			scanListener = null;
			scanInProgress = false;

		}
	}

	/**
	 * The method that gets called on every LE advertising packet
	 * */
	@Override
	public final void onLeScan(BluetoothDevice device, int rssi, byte sdata[]) {
		synchronized (this)
		{
			// A device is a hit when no filter is set, when any filter UUID is among
			// device.getUuids(), or when any name filter equals the first three characters of the
			// device name; for example the name "ABC-01" matches the filter "ABC".
			boolean found = false;

			/* Without filters every device is a hit */
			if(serviceUuids == null && deviceNames == null)
				found = true;
			if(serviceUuids != null)
			{
				ParcelUuid[] uuids = device.getUuids();
				if(uuids != null)
				{
					boolean uuid_found = false;

					for(int i=0; i<serviceUuids.length; i++) {
						UUID fUUID = UUID.fromString(serviceUuids[i]);

						for (ParcelUuid uuid : uuids) {
							if (fUUID.equals(uuid.getUuid())) {
								uuid_found = true;
							}
						}

						if(uuid_found) {
							found = true;
							break;
						}
					}
				}
			}
			
			if (deviceNames != null) {
				for (String deviceNameFilter : deviceNames) {
					try {
						// A null name or one shorter than three characters throws here and is
						// skipped by the empty catch.
						String devicePrefix = device.getName().substring(0, 3);

						if (deviceNameFilter.equals(devicePrefix)) {
							found = true;
							break;
						}
					} catch (Exception e) {
						
					}
				}
			}

			if (found){
				ScannedDevice scanResult = new ScannedDevice(device, "");

				/* Parse data from the advertisement packet */
				Bundle bundle = parseScanRecord(sdata);

				// The name from the advertisement wins; device.getName() fills in only when the
				// packet has none.
				if(!bundle.containsKey("LocalName")) {
					bundle.putString("LocalName", device.getName());
				}
				if(scanListener != null) {

					scanListener.onBundle(scanResult, bundle);
				}

			}
		}

	}

	/**
	 * Parse data from the scan record
	 *
	 * @return Bundle - Payload
	 */
	private static Bundle parseScanRecord(byte[] scanRecord){

		// Walks the structures until a length of zero or less, or one that overruns the array;
		// only type 0x08 is kept, as LocalName. Example: bytes 04 08 'A' 'B' 'C' 00 give length 4,
		// type 0x08 and the name "ABC" from offset 2 with 3 bytes, then i becomes 0+4+1=5, where
		// length 0 stops the loop.
		Bundle bundle = new Bundle();


		if (scanRecord != null) {
			int i;
			int advRrecordLen;
			int typeIndex;

			i = 0;


			while (i < scanRecord.length) {

				advRrecordLen = scanRecord[i];   // type + data

				// Java bytes are signed, so a length byte of 128 or more reads as negative and
				// also ends parsing.
				if (advRrecordLen <= 0) {
					break;
				}

				if ((i + lengthFieldSize + advRrecordLen) > scanRecord.length) {
					break;
				}

				typeIndex = scanRecord[i + lengthFieldSize]; // type

				switch (typeIndex) {
					case 0x08:
						try {
							String deviceName = new StringBuffer(new String(scanRecord, i + lengthFieldSize + headerSize, advRrecordLen - headerSize, "UTF-8")).toString();
							bundle.putString("LocalName", deviceName);
						} catch (UnsupportedEncodingException e) {

						}
						break;
					default:

						break;
				}

				i = i + advRrecordLen + lengthFieldSize;  // type + data
			}
		}
		return bundle;

	}

	/**
	 * Records the address with GattManager.setDeviceKey, then looks only among bonded devices,
	 * comparing addresses case-insensitively; when none match, the returned ScannedDevice holds a
	 * null device, which connect rejects when no device is stored yet.
	 */
	public static ScannedDevice findSupportedScanResult(String address) {
		GattManager.setDeviceKey(address);

		List<BluetoothDevice> hits = new ArrayList<BluetoothDevice>();
		Set<BluetoothDevice> gattDevices = BluetoothAdapter.getDefaultAdapter()
				.getBondedDevices();

		ScannedDevice ret = new ScannedDevice(null, null);
		ret.device = null;
		for (BluetoothDevice d : gattDevices) {
			hits.add(d);
			if (address.equalsIgnoreCase(d.getAddress().toString())) {
				ret.device = d;
				break;
			}
		}

		return ret;

	}

	/**
	 * Calls BluetoothDevice.removeBond through reflection, as it is not public API; true gives
	 * NO_ERROR, false or any exception gives BLESDK_UNKNOWN_ERROR, and Bluetooth off gives
	 * BLUETOOTH_POWERED_OFF.
	 */
	public static ErrorCode removeBond(String scanResult) {

		ErrorCode result = ErrorCode.BLESDK_UNKNOWN_ERROR;

		BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		boolean state = mBTAdapter.isEnabled();

		if (state) {
			result = ErrorCode.NO_ERROR;

			Set<BluetoothDevice> gattDevices = mBTAdapter.getBondedDevices();

			for (BluetoothDevice d : gattDevices) {

				String sStr = d.getAddress();

				if (scanResult.equalsIgnoreCase(sStr)) {
					try {
						Method m = d.getClass().getMethod("removeBond",
								(Class[]) null);
						Boolean bRes = (Boolean) m.invoke(d, (Object[]) null);

						if (bRes == true) {
							result = ErrorCode.NO_ERROR;
						} else {
							result = ErrorCode.BLESDK_UNKNOWN_ERROR;
						}
					} catch (Exception e) {


						result = ErrorCode.BLESDK_UNKNOWN_ERROR;
					}
					break;
				}
			}
		} else {
			result = ErrorCode.BLUETOOTH_POWERED_OFF;
		}
		return result;

	}

	/**
	 * An already stored connectedDevice takes precedence over scanResult.device. Without a GATT
	 * object connectGatt is called with autoConnect false and the session's callback; with one,
	 * the link is reopened and discovery requested at once instead of through the delayed
	 * ServiceDiscoveryTask.
	 */
	public static void connect(ScannedDevice scanResult, StatusListener listener,
							   ErrorListener errorCallback) {


		synchronized (session) {

			if (GattManager.connectedDevice == null) {
				GattManager.connectedDevice = scanResult.device;

				if (GattManager.connectedDevice == null) {

					errorCallback.onError(ErrorCode.PERIPHERAL_NOT_FOUND_IN_OS_SETTING);
					return;
				}

			}

			if (GattManager.gatt == null) {
				BluetoothGatt tmp = GattManager.connectedDevice.connectGatt(session.context, false,
						session.gattCallback);
				GattManager.gatt = tmp;

				if (tmp == null) {

					errorCallback.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
					return;
				}
				// 1 equals BluetoothProfile.STATE_CONNECTING; onConnectionStateChange replaces it
				// once connected.
				GattManager.connectionState = 1;
			} else {
				if (GattManager.gatt == null) {

					GattManager.connectedDevice = null;
					errorCallback.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);

					return;
				}
				GattManager.gatt.connect();
				GattManager.gatt.discoverServices();

			}
			// BleGattCallback later uses these: onStatus after the descriptor chain and onError
			// for failures. They are stored only on paths that did not return early.
			GattManager.scanResult = scanResult;
			session.readWriteCallback = listener;
			GattManager.errorCallback = errorCallback;

		}

	}


	/**
	 * Clearing scanInProgress lets the next startScan through.
	 */
	public static void disconnect() {
		session.disconnect();
		scanInProgress = false;
	}

	/**
	 * The request, listener and authentication methods below only forward to GattManager; results
	 * arrive later through the given callbacks as BleGattCallback handles the GATT events.
	 */
	public static void sendRequest(final WCActionCallback callback,
								   final ErrorListener errorCallback) {

		GattManager.writeCommand(callback, errorCallback);
	}

	public static void sendRequest(int index,WCActionCallback callback,
								   ErrorListener errorCallback) {
		GattManager.writeCommandIndex(index, callback, errorCallback);
	}


	public static void registerListener(ByteArrayCallback callback,
										ErrorListener errorCallback) {

		GattManager.readCharacteristic(callback, errorCallback);
	}


	public static void authenticate(byte[] rn, byte[] kt, DataCallback callback,
									ErrorListener errorCallback) {

		GattManager.writeWithResponse(rn, kt, callback, errorCallback);
	}

	public static void authenticateWithKey(byte[] rn, byte[] kt,byte[] at, DataCallback callback,
										   ErrorListener errorCallback) {

		GattManager.writeWithResponseAndKey(rn, kt,at, callback, errorCallback);
	}

	/**
	 * Uses the static adapter from the constructor, so a BleManager must have been created first;
	 * BleGattCallback calls this to pick its disconnect error.
	 */
	public static boolean isBluetoothEnabled() {
		boolean ret = false;
		BluetoothAdapter mBtAdapter = BleManager.adapter;
		if (!mBtAdapter.isEnabled()) {
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}


	public static BluetoothDevice getConnectedDevice() {
		return GattManager.getConnectedDevice();
	}

	/**
	 * Only clears GattManager's error callback; the connection itself is left as is.
	 */
	public static void release() {
		GattManager.clearErrorCallback();
	}
}
