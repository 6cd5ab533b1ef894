/*
 * Reads the two values stored encrypted under the name_userId and name_password keys, decrypting
 * both with BinaryData.dataBytes, and reports whether both are set.
 */
package com.epson.gps.runconnecttrek.text;

import com.epson.gps.common.util.StringUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.support.BinaryData;

public final class TextChecks {

    public static boolean areLabelsSet() {
        return isNeitherEmpty(getFirstLabel(), getSecondLabel());
    }

    /**
     * Blank strings, as StringUtils.isBlank judges them, count as unset, so one blank label makes
     * the result false.
     */
    public static boolean isNeitherEmpty(String label1, String label2) {
        return !StringUtils.isBlank(label1) && !StringUtils.isBlank(label2);
    }

    public static String getFirstLabel() {
        return SettingsWriter.getDecryptedString(R.string.name_userId, BinaryData.dataBytes);
    }

    public static String getSecondLabel() {
        return SettingsWriter.getDecryptedString(R.string.name_password, BinaryData.dataBytes);
    }
}
