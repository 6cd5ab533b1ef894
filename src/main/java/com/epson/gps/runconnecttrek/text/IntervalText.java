/*
 * Turns ItemGroup contents into lap and duration labels. getLapLabel picks its outcome from the
 * group's size and its firstCount, secondCount and thirdCount: a GPS or dash label, a rounded
 * minutes label, an hourly bucket label, or null. The hourly buckets come from labelForDuration,
 * which scans the ascending threshold table and returns the string resource of the first entry at
 * or above the duration. getDurationLabel uses the same lookup directly.
 */
package com.epson.gps.runconnecttrek.text;

import com.epson.gps.common.util.localestring.ConnectiveString;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ItemGroup;

public final class IntervalText {

    /**
     * Thresholds rise in steps of 3,600,000 ms (one hour) from 1 h to 100 h and must stay
     * ascending for the linear scan. The final Long.MAX_VALUE entry catches everything past 100 h,
     * so the scan can never run off the end.
     */
    private static final ThresholdEntry[] intervals = new ThresholdEntry[]{
            new ThresholdEntry(3600000L, R.string.interval_1h),
            new ThresholdEntry(7200000L, R.string.interval_2h),
            new ThresholdEntry(10800000L, R.string.interval_3h),
            new ThresholdEntry(14400000L, R.string.interval_4h),
            new ThresholdEntry(18000000L, R.string.interval_5h),
            new ThresholdEntry(21600000L, R.string.interval_6h),
            new ThresholdEntry(25200000L, R.string.interval_7h),
            new ThresholdEntry(28800000L,  R.string.interval_8h),
            new ThresholdEntry(32400000L,  R.string.interval_9h),
            new ThresholdEntry(36000000L,  R.string.interval_10h),
            new ThresholdEntry(39600000L,  R.string.interval_11h),
            new ThresholdEntry(43200000L,  R.string.interval_12h),
            new ThresholdEntry(46800000L,  R.string.interval_13h),
            new ThresholdEntry(50400000L,  R.string.interval_14h),
            new ThresholdEntry(54000000L,  R.string.interval_15h),
            new ThresholdEntry(57600000L,  R.string.interval_16h),
            new ThresholdEntry(61200000L,  R.string.interval_17h),
            new ThresholdEntry(64800000L ,  R.string.interval_18h),
            new ThresholdEntry(68400000L ,  R.string.interval_19h),
            new ThresholdEntry(72000000L,  R.string.interval_20h),
            new ThresholdEntry(75600000L,  R.string.interval_21h),
            new ThresholdEntry(79200000L,  R.string.interval_22h),
            new ThresholdEntry(82800000L,  R.string.interval_23h),
            new ThresholdEntry(86400000L,  R.string.interval_24h),
            new ThresholdEntry(90000000L,  R.string.interval_25h),
            new ThresholdEntry(93600000L,  R.string.interval_26h),
            new ThresholdEntry(97200000L,  R.string.interval_27h),
            new ThresholdEntry(100800000L,  R.string.interval_28h),
            new ThresholdEntry(104400000L,  R.string.interval_29h),
            new ThresholdEntry(108000000L,  R.string.interval_30h),
            new ThresholdEntry(111600000L,  R.string.interval_31h),
            new ThresholdEntry(115200000L,  R.string.interval_32h),
            new ThresholdEntry(118800000L ,  R.string.interval_33h),
            new ThresholdEntry(122400000L ,  R.string.interval_34h),
            new ThresholdEntry(126000000L,  R.string.interval_35h),
            new ThresholdEntry(129600000L,  R.string.interval_36h),
            new ThresholdEntry(133200000L,  R.string.interval_37h),
            new ThresholdEntry(136800000L,  R.string.interval_38h),
            new ThresholdEntry(140400000L,  R.string.interval_39h),
            new ThresholdEntry(144000000L,  R.string.interval_40h),
            new ThresholdEntry(147600000L,  R.string.interval_41h),
            new ThresholdEntry(151200000L,  R.string.interval_42h),
            new ThresholdEntry(154800000L,  R.string.interval_43h),
            new ThresholdEntry(158400000L,  R.string.interval_44h),
            new ThresholdEntry(162000000L,  R.string.interval_45h),
            new ThresholdEntry(165600000L,  R.string.interval_46h),
            new ThresholdEntry(169200000L,  R.string.interval_47h),
            new ThresholdEntry(172800000L,  R.string.interval_48h),
            new ThresholdEntry(176400000L ,  R.string.interval_49h),
            new ThresholdEntry(180000000L ,  R.string.interval_50h),
            new ThresholdEntry(183600000L ,  R.string.interval_51h),
            new ThresholdEntry(187200000L ,  R.string.interval_52h),
            new ThresholdEntry(190800000L ,  R.string.interval_53h),
            new ThresholdEntry(194400000L ,  R.string.interval_54h),
            new ThresholdEntry(198000000L ,  R.string.interval_55h),
            new ThresholdEntry(201600000L ,  R.string.interval_56h),
            new ThresholdEntry(205200000L ,  R.string.interval_57h),
            new ThresholdEntry(208800000L ,  R.string.interval_58h),
            new ThresholdEntry(212400000L ,  R.string.interval_59h),
            new ThresholdEntry(216000000L ,  R.string.interval_60h),
            new ThresholdEntry(219600000L ,  R.string.interval_61h),
            new ThresholdEntry(223200000L ,  R.string.interval_62h),
            new ThresholdEntry(226800000L ,  R.string.interval_63h),
            new ThresholdEntry(230400000L ,  R.string.interval_64h),
            new ThresholdEntry(234000000L ,  R.string.interval_65h),
            new ThresholdEntry(237600000L ,  R.string.interval_66h),
            new ThresholdEntry(241200000L ,  R.string.interval_67h),
            new ThresholdEntry(244800000L ,  R.string.interval_68h),
            new ThresholdEntry(248400000L ,  R.string.interval_69h),
            new ThresholdEntry(252000000L ,  R.string.interval_70h),
            new ThresholdEntry(255600000L ,  R.string.interval_71h),
            new ThresholdEntry(259200000L ,  R.string.interval_72h),
            new ThresholdEntry(262800000L ,  R.string.interval_73h),
            new ThresholdEntry(266400000L ,  R.string.interval_74h),
            new ThresholdEntry(270000000L ,  R.string.interval_75h),
            new ThresholdEntry(273600000L ,  R.string.interval_76h),
            new ThresholdEntry(277200000L ,  R.string.interval_77h),
            new ThresholdEntry(280800000L ,  R.string.interval_78h),
            new ThresholdEntry(284400000L ,  R.string.interval_79h),
            new ThresholdEntry(288000000L ,  R.string.interval_80h),
            new ThresholdEntry(291600000L ,  R.string.interval_81h),
            new ThresholdEntry(295200000L ,  R.string.interval_82h),
            new ThresholdEntry(298800000L ,  R.string.interval_83h),
            new ThresholdEntry(302400000L ,  R.string.interval_84h),
            new ThresholdEntry(306000000L ,  R.string.interval_85h),
            new ThresholdEntry(309600000L ,  R.string.interval_86h),
            new ThresholdEntry(313200000L ,  R.string.interval_87h),
            new ThresholdEntry(316800000L ,  R.string.interval_88h),
            new ThresholdEntry(320400000L ,  R.string.interval_89h),
            new ThresholdEntry(324000000L ,  R.string.interval_90h),
            new ThresholdEntry(327600000L ,  R.string.interval_91h),
            new ThresholdEntry(331200000L ,  R.string.interval_92h),
            new ThresholdEntry(334800000L ,  R.string.interval_93h),
            new ThresholdEntry(338400000L ,  R.string.interval_94h),
            new ThresholdEntry(342000000L ,  R.string.interval_95h),
            new ThresholdEntry(345600000L ,  R.string.interval_96h),
            new ThresholdEntry(349200000L ,  R.string.interval_97h),
            new ThresholdEntry(352800000L ,  R.string.interval_98h),
            new ThresholdEntry(356400000L ,  R.string.interval_99h),
            new ThresholdEntry(360000000L ,  R.string.interval_100h),
            new ThresholdEntry(9223372036854775807L, R.string.interval_over_100h)
    };

    // Picks the label of the first threshold that the duration does not exceed.
    private static CharSequence labelForDuration(long duration) {
        // Declared outside the loop because its final value selects the entry.
        int i;
        // For example, 5,400,000 ms (1.5 h) is above index 0 and stops at index 1, giving
        // interval_2h. Exactly 3,600,000 stops at index 0, and so do zero and negative durations.
        for(i = 0; i < intervals.length && duration > intervals[i].thresholdMs; ++i) {
            ;
        }
        // i is always below intervals.length here, because no long is greater than the last
        // threshold.
        return new ResourceString(intervals[i].labelRes);
    }

    /**
     * The firstCount == size test comes first, then secondCount, then thirdCount, so a group with
     * both secondCount and thirdCount nonzero gets the minutes label.
     */
    public static final CharSequence getLapLabel(ItemGroup items) {
        int size = items.size();
        CharSequence label;
        // When firstCount equals the group size, only the last item's hasGps flag decides; without
        // GPS the duration format is filled with " -" in place of a duration.
        if(items.firstCount == size) {
            if(items.last().hasGps) {
                label = new ResourceString(R.string.lap_gps);
            } else {
                label = new FormatString(R.string.lap_duration_format, new Object[]{" -"});
            }
        } else if(items.secondCount != 0) {
            // Rounded to a step of 5, at most 30.
            int rounded = (items.secondCount * 2 / 5 + 1) * 5;
            // Integer division truncates before the +1: secondCount 1 gives (2/5 + 1) * 5 = 5, and
            // 7 gives (14/5 + 1) * 5 = 15. Any secondCount of 15 or more exceeds 30 and is capped.
            if(rounded > 30) {
                rounded = 30;
            }

            // Joins the number and the minutes unit with a space before placing them in the lap
            // label format.
            ConnectiveString connective = (new ConnectiveString(" ")).append(String.valueOf(rounded), new ResourceString(R.string.lap_unit_minutes));
            label = new FormatString(R.string.lap_label_format, new Object[]{connective});
        } else if(items.secondCount == 0 && items.thirdCount != 0) {
            long durationMillis;
            // Measures from the item at index firstCount - 1 to the last item, else takes the last
            // item's full duration. With firstCount 3, the last item at 9,000,000 ms and item 2 at
            // 1,800,000 ms, the span is 7,200,000 ms, which labels as interval_2h.
            if(items.firstCount != 0) {
                durationMillis = items.last().getDurationMillis() - items.get(items.firstCount - 1).getDurationMillis();
            } else {
                durationMillis = items.last().getDurationMillis();
            }
            CharSequence duration = labelForDuration(durationMillis);
            label = new FormatString(R.string.lap_duration_format, new Object[]{duration});
        } else {
            // Reached when firstCount differs from size and both secondCount and thirdCount are 0,
            // so callers must handle a null label.
            label = null;
        }

        return label;
    }

    /**
     * Uses the same span as getLapLabel's thirdCount branch. With thirdCount 0 the duration is 0
     * ms, which labelForDuration maps to the first entry, interval_1h.
     */
    public static final CharSequence getDurationLabel(ItemGroup group) {
        long durationMillis;
        if(group.thirdCount != 0) {
            if(group.firstCount != 0) {
                durationMillis = group.last().getDurationMillis() - group.get(group.firstCount - 1).getDurationMillis();
            } else {
                durationMillis = group.last().getDurationMillis();
            }
        } else {
            durationMillis = 0L;
        }

        return labelForDuration(durationMillis);
    }

}
