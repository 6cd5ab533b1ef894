package com.epson.gps.wellnesscommunication;

import com.epson.gps.wellnesscommunication.dataclass.BaseDevice;
import com.epson.gps.wellnesscommunication.dataclass.range11.item1101.DataClass1101;
import com.epson.gps.wellnesscommunication.dataclass.range11.item1201.DataClass1201;
import com.epson.gps.wellnesscommunication.dataclass.range11.item1300.DataClass1300;
import com.epson.gps.wellnesscommunication.dataclass.range51.DataClass5300;
import com.epson.gps.wellnesscommunication.dataclass.range51.item5101.DataClass5101;
import com.epson.gps.wellnesscommunication.dataclass.range51.item5112.DataClass5112;
import com.epson.gps.wellnesscommunication.dataclass.range51.item5113.DataClass5113;
import com.epson.gps.wellnesscommunication.dataclass.range51.item5114.DataClass5114;
import com.epson.gps.wellnesscommunication.dataclass.range51.item5115.DataClass5115;
import com.epson.gps.wellnesscommunication.dataclass.range51.item5116.DataClass5116;
import com.epson.gps.wellnesscommunication.dataclass.range61.DataClass6100;
import com.epson.gps.wellnesscommunication.dataclass.range61.DataClass6101;
import com.epson.gps.wellnesscommunication.dataclass.range61.DataClass6110;
import com.epson.gps.wellnesscommunication.dataclass.range61.DataClass6111;
import com.epson.gps.wellnesscommunication.dataclass.range61.DataClass6130;
import com.epson.gps.wellnesscommunication.dataclass.range71.group7115.DataClass7117;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.profile.ProfileSection;
import com.epson.gps.wellnesscommunication.dataclass.range71.group7115.item7118.DataClass7118;
import com.epson.gps.wellnesscommunication.dataclass.range71.group711c.DataClass711D;
import com.epson.gps.wellnesscommunication.dataclass.range71.group711c.DataClass711F;
import com.epson.gps.wellnesscommunication.dataclass.range71.group711c.item711c.DataClass711C;
import com.epson.gps.wellnesscommunication.dataclass.range71.group711c.item711e.DataClass711E;

public final class CommandFactory {
    // Returns the data class for the given id, or null if the id is not known.
    public static final BaseDevice<?> create(int resId) {
        BaseDevice<?> schedule=null;

        // Case labels are the decimal form of the hex ids in the class names; for example, 4353 is
        // 0x1101, which gives DataClass1101.
        switch(resId) {

            // -2147454699 is 0x80007115 and -2147389163 is 0x80017115. Both share the low 16 bits
            // with 28949 (0x7115), and the constructor receives the full id.
            case -2147454699:
            case -2147389163:
            case 28949:
                schedule = new DeviceSection(resId);
                break;

            // The same pattern applies here with 0x7116: 0x80007116, 0x80017116 and 28950 all
            // build a ProfileSection that keeps the given id.
            case -2147454698:
            case -2147389162:
            case 28950:
                schedule = new ProfileSection(resId);
                break;

            // Classes from here on take no id, so each id maps to exactly one fresh instance.
            // Unlisted ids in between, such as 28953 to 28955, fall to default.
            case 4353:
                schedule = new DataClass1101();
                break;
            case 4609:
                schedule = new DataClass1201();
                break;
            case 4864:
                schedule = new DataClass1300();
                break;

            case 20737:
                schedule = new DataClass5101();
                break;
            case 20754:
                schedule = new DataClass5112();
                break;
            case 20755:
                schedule = new DataClass5113();
                break;
            case 20756:
                schedule = new DataClass5114();
                break;
            case 20757:
                schedule = new DataClass5115();
                break;
            case 20758:
                schedule = new DataClass5116();
                break;
            case 21248:
                schedule = new DataClass5300();
                break;

            case 24832:
                schedule = new DataClass6100();
                break;
            case 24833:
                schedule = new DataClass6101();
                break;
            case 24848:
                schedule = new DataClass6110();
                break;
            case 24849:
                schedule = new DataClass6111();
                break;
            case 24880:
                schedule = new DataClass6130();
                break;

            case 28951:
                schedule = new DataClass7117();
                break;
            case 28952:
                schedule = new DataClass7118();
                break;
            case 28956:
                schedule = new DataClass711C();
                break;
            case 28957:
                schedule = new DataClass711D();
                break;
            case 28958:
                schedule = new DataClass711E();
                break;
            case 28959:
                schedule = new DataClass711F();
                break;

            default:
                break;
        }

        return schedule;
    }
}
