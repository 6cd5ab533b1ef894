package com.epson.gps.runconnecttrek.text;

import com.epson.gps.common.util.StringUtils;
import com.epson.gps.runconnecttrek.data.MessageCodec;
import com.epson.gps.runconnecttrek.support.BinaryData;
import com.epson.gps.runconnecttrek.support.MessageStrings;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialType;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

public final class RunInfoText {

    /**
     * Without stored run data the level is 0, which yields the default icon.
     */
    public static int getLevelIcon() {
        SerialBase serialData = loadRunData();
        int level = serialData != null ? serialData.serial.type : 0;
        return levelIconRes(level, SettingsWriter.getInt(2131558825, 0));
    }

    /**
     * A nonzero level must lie between 1 and the number of SerialType values, or the index lookup
     * throws. Only levels mapped to case 1 get a label-specific icon; level 0, other levels and
     * labels outside 0 to 4 all fall back to the same default.
     */
    private static int levelIconRes(int level, int label) {
        int iconRes;
        if(level != 0) {
            switch(LevelIndexMap.levelToIndex[level - 1]) {
                case 1:
                    switch(label) {
                        case 0:
                            iconRes = 2131099826;
                            break;
                        case 1:
                            iconRes = 2131099829;
                            break;
                        case 2:
                            iconRes = 2131099827;
                            break;
                        case 3:
                            iconRes = 2131099830;
                            break;
                        case 4:
                            iconRes = 2131099828;
                            break;
                        default:
                            iconRes = 2131099825;
                    }
                    break;
                default:
                    iconRes = 2131099825;
            }
        } else {
            iconRes = 2131099825;
        }

        return iconRes;
    }

    public static CharSequence getLevelText() {
        SerialBase serialData = loadRunData();
        // Passes null when no run data is stored.
        return MessageStrings.getLabel(serialData != null ? serialData.serial : null, SettingsWriter.getInt(2131558825, 0));
    }

    public static boolean hasSummary() {
        return !StringUtils.isBlank(SettingsWriter.getStoredString(2131558822));
    }

    public static void saveRunData(ModelBase model, SerialBase serial, VersionBase deviceVersion) {
        // Positions must match across both arrays: model, serial and version go to the first,
        // second and third keys, and loadRunData and loadRunNote read back the second and third.
        SettingsWriter.saveValues(
                new int[]{2131558826, 2131558824, 2131558823},
                new byte[][]{
                        MessageCodec.encode(model),
                        MessageCodec.encode(serial),
                        MessageCodec.encode(deviceVersion)
                }
        );
    }

    private static SerialBase loadRunData() {
        return (SerialBase) MessageCodec.decode(SettingsWriter.getDecryptedBytes(2131558824, BinaryData.dataBytes));
    }

    private static VersionBase loadRunNote() {
        return (VersionBase) MessageCodec.decode(SettingsWriter.getDecryptedBytes(2131558823, BinaryData.dataBytes));
    }

    public static int getLevel() {
        SerialBase sb = loadRunData();
        // Falls back to SerialType.STANDARD, whereas getLevelIcon falls back to 0.
        return sb == null?SerialType.STANDARD:sb.serial.type;
    }

    public static String getNote() {
        VersionBase sb = loadRunNote();
        // Returns an empty string when no version is stored.
        return sb == null?"":sb.toDottedString();
    }
}
