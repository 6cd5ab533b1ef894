/*
 * Binds the current page of ClimbingPlan objects to list rows. The fragment replaces the contents
 * of plans after each download and calls notifyDataSetChanged. Each row shows an icon, a name, a
 * formatted date and a status marker, and its action button carries the plan id for
 * ButtonClickListener.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.gps.common.app.widget.TextCharSequenceSettable;
import com.epson.gps.common.supportlib.app.widget.CustomTextView;
import com.epson.gps.common.util.TimeFormatter;
import com.epson.gps.common.web.neorun.data.ClimbingPlan;
import com.epson.gps.runconnecttrek.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides row representations for the climbing plan list.
 */
final class PlanAdapter extends BaseAdapter
{
	/**
	 * Holds only the rows for the page on screen. populatePlans clears and refills it, and every
	 * change must be followed by notifyDataSetChanged.
	 */
	List<ClimbingPlan> plans = new ArrayList<ClimbingPlan>();

	private final LayoutInflater inflater;
	final ClimbingPlanListFragment fragment;

	public PlanAdapter(ClimbingPlanListFragment aFragment, Context context)
	{
		fragment = aFragment;
		inflater = LayoutInflater.from(context);
	}

	public void clearPlans()
	{
		plans.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return plans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getPlan(position);
	}

	private ClimbingPlan getPlan(int position)
	{
		return plans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id, so ids are not stable across pages.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		PlanViewHolder holder;
		// A recycled row keeps its PlanViewHolder in the view tag, so views are looked up only
		// when a row is first inflated.
		if (convertView == null)
		{
			view = inflater.inflate(
					R.layout.list_item_plan, parent, false);

			holder = new PlanViewHolder();

			holder.icon = view.findViewById(R.id.activity_icon);
			holder.title = view.findViewById(R.id.filesize);
			holder.summary = view.findViewById(R.id.summary);
			holder.actionButton = view.findViewById(R.id.action_button);
			holder.statusView = view.findViewById(R.id.period_based_status);

			// all rows share the fragment's click listener
			holder.actionButton.setOnClickListener(fragment.clickListener);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (PlanViewHolder) view.getTag();
		}

		ClimbingPlan plan = getPlan(position);
		// A routeIndex of 4 selects the alternate plan icon; every other value shows the standard
		// one.
		if (plan.routeIndex != 4)
		{
			holder.icon.setImageResource(R.drawable.icon_plan);
		}
		else
		{
			holder.icon.setImageResource(R.drawable.icon_plan_yamareco);
		}

		holder.title.setText(plan.name);

		// The first six routeOrder values are passed in order, so the array must hold at least six
		// elements.
		final CharSequence date = TimeFormatter.formatDateTime(
				plan.routeOrder[0],
				plan.routeOrder[1],
				plan.routeOrder[2],
				plan.routeOrder[3],
				plan.routeOrder[4],
				plan.routeOrder[5]);
		holder.summary.setTextCharSequence(date);

		// the action button opens the plan editor for this plan id
		holder.actionButton.setTag(Long.valueOf(plan.planId));
		// The status marker is removed from the layout when spareIndex is 0 and shown for any
		// other value. It is set on every bind because rows are reused.
		holder.statusView.setVisibility((plan.spareIndex == 0) ? View.GONE : View.VISIBLE);

		return view;
	}
}
