package com.epson.gps.runconnecttrek.ui;

import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

/**
 * 接続処理終了時のコールバック。
 * <br>
 */
public interface ConnectionCallback {
    /**
     * 接続処理終了時に呼び出されるコールバック。
     *
     * @param mainDevice    プライマリデバイスのファームウェアバージョン。
     * @param secondaryDevice     セカンダリデバイスのファームウェアバージョン。
     * @param sensorDevice  センサデバイスのファームウェアバージョン。
     * @param isTrek        対象端末が「Trek」ならtrue。
     */
    void onConnectionResult(ModelBase mainDevice, SerialBase secondaryDevice, VersionBase sensorDevice, boolean isTrek);
}
