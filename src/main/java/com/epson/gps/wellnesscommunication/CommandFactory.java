/*
 * Maps a numeric response id to a new instance of the data class that handles it, so a caller goes
 * from an id to a handler in one call. Each call builds a new object. Ids with no case give null,
 * which the caller has to check.
 */
package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.characteristic.structure.entry.EntryList;
import com.epson.gps.wellnesscommunication.characteristic.structure.entry.ReserveSection;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuList;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.extra.ExtraSection;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.profile.ProfileSection;
import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.data.menu.events.EventListParser;
import com.epson.gps.wellnesscommunication.data.menu.laps.LapListParser;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummaryParser;
import com.epson.gps.wellnesscommunication.data.menu.summary.SummaryRecord;
import com.epson.gps.wellnesscommunication.data.menu.tracklog.TrackLogParser;
import com.epson.gps.wellnesscommunication.deviceversion.VersionMessage;
import com.epson.gps.wellnesscommunication.menu.MenuList;
import com.epson.gps.wellnesscommunication.modelinfo.ModelMessage;
import com.epson.gps.wellnesscommunication.protocol.record.plan.session.SessionDetail;
import com.epson.gps.wellnesscommunication.reserved.ReservedMessage;
import com.epson.gps.wellnesscommunication.serialnumber.SerialMessage;

public final class CommandFactory {
    // Returns the data class for the given id, or null if the id is not known.
    public static final BaseDevice<?> create(int resId) {
        // Stays null when no case matches, which is how unknown ids reach the caller.
        BaseDevice<?> schedule=null;

        // Case labels are the decimal form of the hex ids in the class names; for example, 4353 is
        // 0x1101, the model info.
        switch(resId) {

            // All three ids share the low value 0x7115: 28949 is 0x7115, -2147454699 is 0x80007115
            // (28949 minus 2^31) and -2147389163 is 0x80017115, so only the sign bit and bit 16
            // differ.
            case -2147454699:
            case -2147389163:
            case 28949:
                // Only the two section classes get resId, so an instance can tell which of its
                // three ids produced it.
                schedule = new DeviceSection(resId);
                break;

            // Same pattern with low value 0x7116: 28950 is 0x7116, -2147454698 is 0x80007116 and
            // -2147389162 is 0x80017116.
            case -2147454698:
            case -2147389162:
            case 28950:
                schedule = new ProfileSection(resId);
                break;

            // Ids 0x1101, 0x1201 and 0x1300 each map to one message class built with no arguments.
            case 4353:
                schedule = new ModelMessage();
                break;
            case 4609:
                schedule = new VersionMessage();
                break;
            case 4864:
                schedule = new SerialMessage();
                break;

            // 0x5101 here, then 0x5112 through 0x5116 map one parser per id; 0x5114 builds the
            // summary record.
            case 20737:
                schedule = new ReservedMessage();
                break;
            case 20754:
                schedule = new SessionSummaryParser();
                break;
            case 20755:
                schedule = new LapListParser();
                break;
            case 20756:
                schedule = new SummaryRecord();
                break;
            case 20757:
                schedule = new TrackLogParser();
                break;
            case 20758:
                schedule = new EventListParser();
                break;
            // 21248 is 0x5300.
            case 21248:
                schedule = new MenuList();
                break;

            // 0x7117 to 0x711F with gaps: 0x7119 to 0x711B and 0x711E have no case, so they reach
            // default and return null.
            case 28951:
                schedule = new IndexMenuList();
                break;
            case 28952:
                schedule = new ExtraSection();
                break;
            case 28956:
                schedule = new SessionDetail();
                break;
            case 28957:
                schedule = new EntryList();
                break;
            case 28959:
                schedule = new ReserveSection();
                break;

            // Any other id, including negative values not listed above, leaves schedule null.
            default:
                break;
        }

        return schedule;
    }
}
