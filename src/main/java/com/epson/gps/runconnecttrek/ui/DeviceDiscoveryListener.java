/*
 * Turns the replies of a device search into device records, decides whether the connected device
 * is a Trek, and re-saves the pairing data when it differs from what is stored. onList parses each
 * reply through CommandFactory and stores the result on the owning DeviceConnectFragment by its
 * type. It then checks the main device's boot version and compares the encoded records against the
 * decrypted saved values. Finally it hands the three records and the Trek flag to the
 * ConnectionCallback. The records live on the owner, so they carry over between searches made with
 * the same fragment.
 */
package com.epson.gps.runconnecttrek.ui;

import com.epson.gps.common.messaging.DeviceInfo;
import com.epson.gps.common.messaging.ListCallback;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.MessageCodec;
import com.epson.gps.runconnecttrek.service.ServiceLauncher;
import com.epson.gps.runconnecttrek.support.BinaryData;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.text.SettingsWriter;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

import java.util.Arrays;
import java.util.List;

/** デバイス通信後に呼び出されるコールバック。 */
final class DeviceDiscoveryListener implements ListCallback {

    /** 所有者。 */
    final DeviceConnectFragment owner;
    /** 接続時の処理のコールバック */
    private final ConnectionCallback callback;

    /**
     * コンストラクタ。
     *
     * @param o                 所有者。
     * @param callback    接続時の処理のコールバック。
     */
    public DeviceDiscoveryListener(DeviceConnectFragment o, ConnectionCallback callback) {
        this.owner    = o;
        this.callback = callback;
    }

    @Override
    public final void onList(List<DeviceInfo> deviceInfoList) {
        // A field not set by this list keeps its value from an earlier search. With no model reply
        // or no boot version the device is not a Trek.
        BaseDevice device;
        boolean isTrek = false;

        // デバイス情報設定
        for (DeviceInfo info : deviceInfoList) {
            // Each reply is parsed by the command object created for its ID; a parsed record that
            // matches none of the three types is dropped.
            device = (BaseDevice) CommandFactory.create(info.id).parse(info.data);
            if (device instanceof VersionBase) {
                owner.sensorDevice = (VersionBase) device;
            } else if (device instanceof ModelBase) {
                owner.mainDevice = (ModelBase) device;
            } else if (device instanceof SerialBase) {
                owner.secondaryDevice = (SerialBase) device;
            }
        }

        // 製品の判定
        switch (owner.mainDevice == null || owner.mainDevice.bootVersion == null ? "" : owner.mainDevice.bootVersion) {
            // Only a boot version of exactly "A610" marks a Trek; for example "A611" or the empty
            // fallback goes to the default branch.
            case "A610":
                isTrek = true;
                break;
            default:
                isTrek = false;
                break;
        }

        // 対象製品の場合、デバイス情報を比較し、保存済みの情報と一致しなければ保存し直す。
        if(isTrek && RunInfoText.hasSummary()) {
            // Reaching here needs both a Trek and RunInfoText.hasSummary(); otherwise the saved
            // pairing is neither compared nor rewritten.
            ModelBase mainDevice = owner.mainDevice;
            SerialBase secondaryDevice = owner.secondaryDevice;
            // Pairing is redone when any one of the three encoded records differs from its
            // decrypted saved bytes; all three must match byte for byte to skip it.
            boolean needPairing = !(
                    Arrays.equals(
                            MessageCodec.encode(owner.sensorDevice),
                            SettingsWriter.getDecryptedBytes(R.string.key_paired_sensor_device, BinaryData.dataBytes)
                    ) && Arrays.equals(
                            MessageCodec.encode(secondaryDevice),
                            SettingsWriter.getDecryptedBytes(R.string.key_paired_gw_main_device, BinaryData.dataBytes)
                    ) && Arrays.equals(
                            MessageCodec.encode(mainDevice),
                            SettingsWriter.getDecryptedBytes(R.string.key_paired_gw_accessory_device, BinaryData.dataBytes)
                    )
            );
            if(needPairing) {
                RunInfoText.saveRunData(owner.mainDevice, owner.secondaryDevice, owner.sensorDevice);
                ServiceLauncher.startIfEligible();
            }
        }

        // 処理完了のコールバック実行。
        callback.onConnectionResult(owner.mainDevice, owner.secondaryDevice, owner.sensorDevice, isTrek);
    }
}
