/*
 * Backs a list of OptionItems, each shown as a row with an icon and a label. Rows are recycled
 * through a ViewHolder stored as the view's tag, and each item id comes from the option's own id
 * rather than its position.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.gps.common.util.SafeList;
import com.epson.gps.runconnecttrek.R;

final class OptionListAdapter extends BaseAdapter
{
    final SafeList<OptionItem> items;
    private final LayoutInflater inflater;

    public final Object getItem(final int position) {
        return this.getOption(position);
    }
    public OptionListAdapter(final Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new SafeList<OptionItem>();
    }

    public final int getCount() {
        return this.items.size();
    }

    private OptionItem getOption(final int index) {
        return this.items.get(index);
    }

    public final long getItemId(final int position) {
        // The id stays with the option, not with its position in the list.
        return (long)this.items.get(position).id;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row's root layout params
            // without adding the row to the list yet.
            convertView = this.inflater.inflate(R.layout.list_item_model_option, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(android.R.id.text1);
            viewHolder.iconView = convertView.findViewById(R.id.option_icon);
            convertView.setTag(viewHolder);
        }
        else {
            // This assumes every recycled view was created above and so carries a ViewHolder tag.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final OptionItem option = this.getOption(position);
        viewHolder.nameView.setText((CharSequence)option.toString());
        viewHolder.iconView.setImageResource(option.iconRes);
        return convertView;
    }
}
