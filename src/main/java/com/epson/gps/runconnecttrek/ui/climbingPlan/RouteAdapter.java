package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.gps.common.app.AppInfo;
import com.epson.gps.common.util.SafeList;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.wellnesscommunication.data.menu.index.item.RouteEntry;

/** Associates RouteEntry objects with row views in the route list. */
final class RouteAdapter extends BaseAdapter
{
	/**
	 * The route entries that will be shown in the view.  When this list is updated, make sure to
	 * call {@link BaseAdapter#notifyDataSetChanged()}.
	 */
	final SafeList<RouteEntry> routes = new SafeList<RouteEntry>();

	private final LayoutInflater inflater;

	public RouteAdapter()
	{
		// The inflater comes from the application context, so the adapter holds no Activity
		// reference.
		final Context context = AppInfo.getApplication();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return routes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getRoute(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell routes apart. Use the position instead.
		return 0;
	}

	public RouteEntry getRoute(int position)
	{
		return routes.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		RouteLabelHolder holder;
		// Rows are recycled. A new row stores its holder as the tag and a reused row reads it
		// back, so the tag must always be a RouteLabelHolder.
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.list_item_device_route, parent, false);
			holder = new RouteLabelHolder();
			holder.label = view.findViewById(R.id.filesize);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (RouteLabelHolder) view.getTag();
		}

		RouteEntry route = getRoute(position);

		// The label is set on every bind, since a recycled row still shows the previous route's
		// label.
		holder.label.setText(route.getLabel());
		return view;
	}

}
