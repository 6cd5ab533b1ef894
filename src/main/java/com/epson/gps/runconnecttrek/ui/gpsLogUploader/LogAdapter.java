/*
 * Adapter that shows each ItemGroup in AppState.routeStore as one row, in store order. The list
 * grows as the upload loop adds groups and calls notifyDataSetChanged. getView recycles row views
 * through LogViewHolder and fills each row from its group: an icon chosen by activity type, a
 * status marker, date texts, a title from the plan or segment cache, a distance in miles or
 * kilometres, and a lap label.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.epson.gps.common.app.widget.TextCharSequenceSettable;
import com.epson.gps.common.util.localestring.FormatString;
import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.runconnecttrek.text.DateText;
import com.epson.gps.runconnecttrek.text.IntervalText;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;
import com.epson.gps.wellnesscommunication.protocol.record.plan.session.SessionDetail;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.device.DeviceSection;

final class LogAdapter extends BaseAdapter
{
    final GpsLogUploadFragment owner;
    private final LayoutInflater inflater;

    /**
     * The fragment must already be attached to an activity, because the inflater comes from
     * getActivity().
     */
    public LogAdapter(GpsLogUploadFragment owner) {
        this.owner = owner;
        this.inflater = owner.getActivity().getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return AppState.routeStore.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    private static ItemGroup getEntry(int pos) {
        return AppState.routeStore.get(pos);
    }

    /**
     * The row position serves as the id, so an id belongs to a position rather than to a group.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LogViewHolder holder;

        // A row is inflated only when there is no view to recycle. The holder is stored as the tag
        // so recycled rows skip the findViewById lookups.
        if (v == null) {
            v = this.inflater.inflate(R.layout.list_item_track_log, parent, false);
            holder = new LogViewHolder();
            v.setTag(holder);
            holder.typeIcon = v.findViewById(R.id.log_type_icon);
            holder.statusIcon = v.findViewById(R.id.log_status_icon);
            holder.yearText = v.findViewById(R.id.log_year);
            holder.dateText = v.findViewById(R.id.log_date);
            holder.weekdayText = v.findViewById(R.id.log_weekday);
            holder.timeText = v.findViewById(R.id.log_time);
            holder.titleText = v.findViewById(R.id.log_title);
            holder.distanceText = v.findViewById(R.id.log_distance);
            holder.lapSummaryText = v.findViewById(R.id.log_lap_summary);
            holder.lapLabelText = v.findViewById(R.id.log_lap_label);
        } else {
            holder = (LogViewHolder) v.getTag();
        }

        ItemGroup activity = getEntry(position);
        SessionSummary r = activity.first();

        int icon;
        // The type comes from the first summary's sport. activityTypeMap gives 1 only for
        // ALTERNATE, which gets the plan icon; every other type, STANDARD included, gets the
        // standard icon.
        switch (UploadStateMap.activityTypeMap[activity.first().sport - 1]) {
            case 1:
                icon = R.drawable.icon_plan;
                break;
            default:
                icon = R.drawable.icon_log_standard;
                break;
        }
        holder.typeIcon.setImageResource(icon);

        // The status icon is hidden when thirdCount equals the number of summaries in the group;
        // for example, a group of 3 with thirdCount 2 shows it.
        if ((activity.thirdCount == activity.size())) {
            holder.statusIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
        }

        // The same value feeds all four date texts.
        long day = activity.sumOfParts();
        ((TextCharSequenceSettable) holder.yearText).setTextCharSequence(DateText.formatYear(day));
        ((TextCharSequenceSettable) holder.dateText).setTextCharSequence(DateText.formatDate(day));
        ((TextCharSequenceSettable) holder.weekdayText).setTextCharSequence(DateText.formatWeekday(day));
        ((TextCharSequenceSettable) holder.timeText).setTextCharSequence(DateText.formatTime(day));
        ((TextCharSequenceSettable) holder.lapSummaryText).setTextCharSequence(DateText.formatLapSummary(activity));

        String detail;
        // The title source follows the first summary's value range. PLAN uses the cached
        // SessionDetail title and SEGMENT uses the cached DeviceSection name. A missing cache
        // entry or any other source gives an empty title.
        switch (UploadStateMap.dataSourceMap[r.getValueRange() - 1]) {
            case 1:
                SessionDetail session = AppState.sessionData.fetch(r);
                detail = (session != null) ? session.title : "";
                break;
            case 2:
                DeviceSection section = AppState.favorites.fetch(r);
                detail = (section != null) ? section.getName() : "";
                break;
            default:
                detail = "";
        }
        ((TextCharSequenceSettable) holder.titleText).setTextCharSequence(detail);

        int distanceFormat;
        double distance;
        // The unit follows the last summary's mode. MILE divides the base value by 1609.344
        // (metres per mile) and anything else divides by 1000, so a base value of 5000 shows as
        // 5.0 km or about 3.11 miles.
        switch (UploadStateMap.unitMap[activity.last().mode - 1]) {
            case 1:
                distanceFormat = R.string.distance_mile;
                distance = activity.getBaseValue() / 1609.343994140625;
                break;
            default:
                distanceFormat = R.string.distance_km;
                distance = activity.getBaseValue() / 1000.0d;
                break;
        }
        ((TextCharSequenceSettable) holder.distanceText).setTextCharSequence(
                new FormatString(distanceFormat, new Object[]{distance}));
        ((TextCharSequenceSettable) holder.lapLabelText).setTextCharSequence(
                IntervalText.getLapLabel(activity));

        return v;
    }
}
