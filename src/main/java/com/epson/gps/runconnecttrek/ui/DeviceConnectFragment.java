/*
 * Holds the sensor, main and secondary device records of a device search and starts that search.
 * startDeviceSearch queues a three-command request on the shared transfer session, and a
 * DeviceDiscoveryListener later writes the parsed replies into these public fields and reports
 * them through the ConnectionCallback.
 */
package com.epson.gps.runconnecttrek.ui;

import android.os.Looper;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

/**
 * デバイス接続を行うためのフラグメント。<br>
 * <br>
 * Activity側の接続処理から、こちらの各処理を呼び出して接続を行う。<br>
 */
public class DeviceConnectFragment extends MyFragmentBase {

    /** センサーデバイスf/w バージョン */
    public VersionBase sensorDevice;
    /** 本体デバイスファームウェアバージョン */
    public ModelBase mainDevice;
    /** アクセサリデバイスファームウェアバージョン */
    public SerialBase secondaryDevice;

    /**
     * 接続されているデバイスを検索する。
     *
     * @param handler   接続の処理後のコールバック。
     * @param callback  デバイスとの通信実行後に呼び出されるコールバック。
     */
    public final void startDeviceSearch(ConnectionCallback handler, ClientCallback callback) {

        int[] commandIds = {
            4609,
            4353,
            4864
        };
        int[] commandTypes = {
            0,
            0,
            0
        };
        // appServices is assigned in MyFragmentBase.onCreate, so this must be called after
        // onCreate; Looper.myLooper() gives the calling thread's looper, or null on a thread that
        // has none.
        appServices.queueRequest(new DeviceDiscoveryListener(this, handler), callback, Looper.myLooper(),
                commandIds, commandTypes);
    }
}
