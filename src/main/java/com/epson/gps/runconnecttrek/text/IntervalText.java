package com.epson.gps.runconnecttrek.text;

import com.epson.gps.common.util.localestring.ConnectiveString;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

public final class IntervalText {

    /**
     * Thresholds must stay ascending, one hour (3,600,000 ms) apart from 1 h to 100 h. The final
     * Long.MAX_VALUE entry makes every duration match some entry.
     */
    private static final ThresholdEntry[] intervals = new ThresholdEntry[]{
            new ThresholdEntry(3600000L, 2131558533),
            new ThresholdEntry(7200000L, 2131558534),
            new ThresholdEntry(10800000L, 2131558535),
            new ThresholdEntry(14400000L, 2131558536),
            new ThresholdEntry(18000000L, 2131558537),
            new ThresholdEntry(21600000L, 2131558538),
            new ThresholdEntry(25200000L, 2131558539),
            new ThresholdEntry(28800000L,  2131558540),
            new ThresholdEntry(32400000L,  2131558541),
            new ThresholdEntry(36000000L,  2131558542),
            new ThresholdEntry(39600000L,  2131558545),
            new ThresholdEntry(43200000L,  2131558546),
            new ThresholdEntry(46800000L,  2131558547),
            new ThresholdEntry(50400000L,  2131558548),
            new ThresholdEntry(54000000L,  2131558549),
            new ThresholdEntry(57600000L,  2131558550),
            new ThresholdEntry(61200000L,  2131558551),
            new ThresholdEntry(64800000L ,  2131558552),
            new ThresholdEntry(68400000L ,  2131558553),
            new ThresholdEntry(72000000L,  2131558554),
            new ThresholdEntry(75600000L,  2131558555),
            new ThresholdEntry(79200000L,  2131558556),
            new ThresholdEntry(82800000L,  2131558557),
            new ThresholdEntry(86400000L,  2131558558),
            new ThresholdEntry(90000000L,  2131558559),
            new ThresholdEntry(93600000L,  2131558560),
            new ThresholdEntry(97200000L,  2131558561),
            new ThresholdEntry(100800000L,  2131558562),
            new ThresholdEntry(104400000L,  2131558563),
            new ThresholdEntry(108000000L,  2131558564),
            new ThresholdEntry(111600000L,  2131558565),
            new ThresholdEntry(115200000L,  2131558566),
            new ThresholdEntry(118800000L ,  2131558567),
            new ThresholdEntry(122400000L ,  2131558568),
            new ThresholdEntry(126000000L,  2131558569),
            new ThresholdEntry(129600000L,  2131558570),
            new ThresholdEntry(133200000L,  2131558571),
            new ThresholdEntry(136800000L,  2131558572),
            new ThresholdEntry(140400000L,  2131558573),
            new ThresholdEntry(144000000L,  2131558574),
            new ThresholdEntry(147600000L,  2131558575),
            new ThresholdEntry(151200000L,  2131558576),
            new ThresholdEntry(154800000L,  2131558577),
            new ThresholdEntry(158400000L,  2131558578),
            new ThresholdEntry(162000000L,  2131558579),
            new ThresholdEntry(165600000L,  2131558580),
            new ThresholdEntry(169200000L,  2131558581),
            new ThresholdEntry(172800000L,  2131558582),
            new ThresholdEntry(176400000L ,  2131558583),
            new ThresholdEntry(180000000L ,  2131558584),
            new ThresholdEntry(183600000L ,  2131558585),
            new ThresholdEntry(187200000L ,  2131558586),
            new ThresholdEntry(190800000L ,  2131558587),
            new ThresholdEntry(194400000L ,  2131558588),
            new ThresholdEntry(198000000L ,  2131558589),
            new ThresholdEntry(201600000L ,  2131558590),
            new ThresholdEntry(205200000L ,  2131558591),
            new ThresholdEntry(208800000L ,  2131558592),
            new ThresholdEntry(212400000L ,  2131558593),
            new ThresholdEntry(216000000L ,  2131558594),
            new ThresholdEntry(219600000L ,  2131558595),
            new ThresholdEntry(223200000L ,  2131558596),
            new ThresholdEntry(226800000L ,  2131558597),
            new ThresholdEntry(230400000L ,  2131558598),
            new ThresholdEntry(234000000L ,  2131558599),
            new ThresholdEntry(237600000L ,  2131558600),
            new ThresholdEntry(241200000L ,  2131558601),
            new ThresholdEntry(244800000L ,  2131558602),
            new ThresholdEntry(248400000L ,  2131558603),
            new ThresholdEntry(252000000L ,  2131558604),
            new ThresholdEntry(255600000L ,  2131558605),
            new ThresholdEntry(259200000L ,  2131558606),
            new ThresholdEntry(262800000L ,  2131558607),
            new ThresholdEntry(266400000L ,  2131558608),
            new ThresholdEntry(270000000L ,  2131558609),
            new ThresholdEntry(273600000L ,  2131558610),
            new ThresholdEntry(277200000L ,  2131558611),
            new ThresholdEntry(280800000L ,  2131558612),
            new ThresholdEntry(284400000L ,  2131558613),
            new ThresholdEntry(288000000L ,  2131558614),
            new ThresholdEntry(291600000L ,  2131558615),
            new ThresholdEntry(295200000L ,  2131558616),
            new ThresholdEntry(298800000L ,  2131558617),
            new ThresholdEntry(302400000L ,  2131558618),
            new ThresholdEntry(306000000L ,  2131558619),
            new ThresholdEntry(309600000L ,  2131558620),
            new ThresholdEntry(313200000L ,  2131558621),
            new ThresholdEntry(316800000L ,  2131558622),
            new ThresholdEntry(320400000L ,  2131558623),
            new ThresholdEntry(324000000L ,  2131558624),
            new ThresholdEntry(327600000L ,  2131558625),
            new ThresholdEntry(331200000L ,  2131558626),
            new ThresholdEntry(334800000L ,  2131558627),
            new ThresholdEntry(338400000L ,  2131558628),
            new ThresholdEntry(342000000L ,  2131558629),
            new ThresholdEntry(345600000L ,  2131558630),
            new ThresholdEntry(349200000L ,  2131558631),
            new ThresholdEntry(352800000L ,  2131558632),
            new ThresholdEntry(356400000L ,  2131558633),
            new ThresholdEntry(360000000L ,  2131558543),
            new ThresholdEntry(9223372036854775807L, 2131558544)
    };

    // Picks the label of the first threshold that the duration does not exceed.
    private static CharSequence labelForDuration(long duration) {
        int i;
        // Bounds are inclusive: 3,600,000 ms takes the first label and 3,600,001 ms the second;
        // zero or negative durations take the first.
        for(i = 0; i < intervals.length && duration > intervals[i].thresholdMs; ++i) {
            ;
        }
        // No duration exceeds Long.MAX_VALUE, so the loop always stops at or before the last entry
        // and i stays in range.
        return new ResourceString(intervals[i].labelRes);
    }

    /**
     * Checks the cases in order: all items in the first group, then a nonzero second count, then a
     * nonzero third count. Returns null when none applies.
     */
    public static final CharSequence getLapLabel(ItemGroup items) {
        int size = items.size();
        CharSequence label;
        if(items.firstCount == size) {
            // With GPS a fixed label is used; otherwise the format is filled with a dash
            // placeholder.
            if(((SessionSummary)items.last()).hasGps) {
                label = new ResourceString(2131558521);
            } else {
                label = new FormatString(2131558520, new Object[]{" -"});
            }
        } else if(items.secondCount != 0) {
            // Rounded to a step of 5, at most 30.
            int rounded = (items.secondCount * 2 / 5 + 1) * 5;
            // For example, a count of 1 gives 5, a count of 7 gives (14 / 5 + 1) * 5 = 15, and any
            // count of 13 or more reaches 30.
            if(rounded > 30) {
                rounded = 30;
            }

            ConnectiveString connective = (new ConnectiveString(" ")).append(String.valueOf(rounded), new ResourceString(2131558531));
            label = new FormatString(2131558519, new Object[]{connective});
        } else if(items.secondCount == 0 && items.thirdCount != 0) {
            long durationMillis;
            // Subtracts the duration at index firstCount - 1 so only items after the first group
            // are counted; when firstCount is 0 the full duration is used.
            if(items.firstCount != 0) {
                durationMillis = items.last().getDurationMillis() - items.get(items.firstCount - 1).getDurationMillis();
            } else {
                durationMillis = items.last().getDurationMillis();
            }
            CharSequence duration = labelForDuration(durationMillis);
            label = new FormatString(2131558520, new Object[]{duration});
        } else {
            label = null;
        }

        return label;
    }

    /**
     * Uses the same duration rule as getLapLabel; keep the two in step.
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
            // With no third-group items the duration is 0, which selects the first (shortest)
            // label.
            durationMillis = 0L;
        }

        return labelForDuration(durationMillis);
    }

}
