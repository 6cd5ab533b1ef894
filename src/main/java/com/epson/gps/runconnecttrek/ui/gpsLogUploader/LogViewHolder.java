/*
 * Fields only, no behaviour. The two icons are typed ImageView while the text fields are plain
 * View, so setting text on them needs a cast.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.view.View;
import android.widget.ImageView;

/**
 * The views of one row of the track-log list, kept in the row's tag.
 */
final class LogViewHolder {
    ImageView typeIcon;
    ImageView statusIcon;
    View yearText;
    View dateText;
    View weekdayText;
    View timeText;
    View titleText;
    View distanceText;
    View lapSummaryText;
    View lapLabelText;
}
