/*
 * Reads back the paired device details that saveRunData stores encrypted through SettingsWriter,
 * and turns them into an icon, a label, a level and a version note. saveRunData encodes the model,
 * serial and version with MessageCodec under three keys. loadRunData and loadRunNote decrypt and
 * decode the serial and the version from two of those keys. Most public readers substitute a
 * default when the decoded object is null.
 */
package com.epson.gps.runconnecttrek.text;

import com.epson.gps.common.util.StringUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.MessageCodec;
import com.epson.gps.runconnecttrek.support.BinaryData;
import com.epson.gps.runconnecttrek.support.MessageStrings;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialType;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

public final class RunInfoText {

    /**
     * Pairs the stored serial type, or 0 when none decodes, with the paired model index setting
     * (default 0) to choose a drawable resource.
     */
    public static int getLevelIcon() {
        SerialBase serialData = loadRunData();
        int level = serialData != null ? serialData.serial.type : 0;
        return levelIconRes(level, SettingsWriter.getInt(R.string.key_paired_model_index, 0));
    }

    /**
     * A nonzero level must lie between 1 and the number of SerialType values, or the index lookup
     * throws. Only levels mapped to case 1 get a label-specific icon; level 0, other levels and
     * labels outside 0 to 4 all fall back to the same default.
     */
    private static int levelIconRes(int level, int label) {
        int iconRes;
        if(level != 0) {
            // In LevelIndexMap only E213's slot holds 1. So level SerialType.E213 with label 2
            // yields device_label_3, and every other in-range level gives device_default.
            switch(LevelIndexMap.levelToIndex[level - 1]) {
                case 1:
                    switch(label) {
                        case 0:
                            iconRes = R.drawable.device_label_1;
                            break;
                        case 1:
                            iconRes = R.drawable.device_label_2;
                            break;
                        case 2:
                            iconRes = R.drawable.device_label_3;
                            break;
                        case 3:
                            iconRes = R.drawable.device_label_4;
                            break;
                        case 4:
                            iconRes = R.drawable.device_label_5;
                            break;
                        default:
                            iconRes = R.drawable.device_default;
                    }
                    break;
                default:
                    iconRes = R.drawable.device_default;
            }
        } else {
            iconRes = R.drawable.device_default;
        }

        return iconRes;
    }

    public static CharSequence getLevelText() {
        SerialBase serialData = loadRunData();
        return MessageStrings.getLabel(serialData != null ? serialData.serial : null, SettingsWriter.getInt(R.string.key_paired_model_index, 0));
    }

    /**
     * True when a non-blank paired device address is stored; this key is not one of the three that
     * saveRunData writes.
     */
    public static boolean hasSummary() {
        return !StringUtils.isBlank(SettingsWriter.getStoredString(R.string.key_paired_device_address));
    }

    /**
     * Keys and values must stay aligned by position: loadRunData reads index 1 from the
     * main-device key and loadRunNote reads index 2 from the sensor key. The model stored under
     * the accessory key is not read in this file.
     */
    public static void saveRunData(ModelBase model, SerialBase serial, VersionBase deviceVersion) {
        SettingsWriter.saveValues(
                new int[]{R.string.key_paired_gw_accessory_device, R.string.key_paired_gw_main_device, R.string.key_paired_sensor_device},
                new byte[][]{
                        MessageCodec.encode(model),
                        MessageCodec.encode(serial),
                        MessageCodec.encode(deviceVersion)
                }
        );
    }

    private static SerialBase loadRunData() {
        // The cast relies on the bytes under this key having been encoded from a SerialBase, as
        // saveRunData does.
        return (SerialBase) MessageCodec.decode(SettingsWriter.getDecryptedBytes(R.string.key_paired_gw_main_device, BinaryData.dataBytes));
    }

    private static VersionBase loadRunNote() {
        return (VersionBase) MessageCodec.decode(SettingsWriter.getDecryptedBytes(R.string.key_paired_sensor_device, BinaryData.dataBytes));
    }

    public static int getLevel() {
        SerialBase sb = loadRunData();
        // Falls back to SerialType.STANDARD, whereas getLevelIcon falls back to 0.
        return sb == null?SerialType.STANDARD:sb.serial.type;
    }

    public static String getNote() {
        VersionBase sb = loadRunNote();
        // An empty string means no version was stored; otherwise the version's dotted form is
        // returned.
        return sb == null?"":sb.toDottedString();
    }
}
