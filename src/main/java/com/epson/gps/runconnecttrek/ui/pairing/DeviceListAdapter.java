/*
 * Supplies rows for the PairingFragment's list of found devices, showing each device's local name.
 * The count, the items and the row text all read the package-visible items list, so whoever fills
 * that list decides what the list view shows.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.runconnecttrek.R;

import java.util.ArrayList;

final class DeviceListAdapter extends BaseAdapter
{
    final ArrayList<DeviceItem> items;
    private final LayoutInflater inflater;
    final PairingFragment owner;

    DeviceListAdapter(final PairingFragment owner) {
        this.items = new ArrayList<DeviceItem>();
        this.owner = owner;
        // The inflater comes from the application context, not the fragment's.
        this.inflater = (LayoutInflater)AppInfo.getApplication().getSystemService("layout_inflater");
    }

    public final Object getItem(final int position) {
        return this.getDevice(position);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final DeviceItem getDevice(final int index) {
        return this.items.get(index);
    }

    public final long getItemId(final int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return (long)position;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; a recycled row keeps its
            // layout and only its name text is reset below.
            convertView = this.inflater.inflate(R.layout.list_item_device, (ViewGroup)null);
        }
        ((TextView)convertView.findViewById(R.id.device_name)).setText(this.items.get(position).getLocalName());
        return convertView;
    }
}
