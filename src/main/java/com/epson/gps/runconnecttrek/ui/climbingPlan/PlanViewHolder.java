package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.gps.common.app.widget.TextCharSequenceSettable;
import com.epson.gps.common.supportlib.app.widget.CustomTextView;

/**
 * Stores references to the changeable parts of list rows for climbing plans.
 */
final class PlanViewHolder
{
	/**
	 * All fields are assigned once at inflation in PlanAdapter.getView and rebound for each
	 * position.
	 */
	ImageView icon;
	TextView title;
	TextCharSequenceSettable summary;
	Button actionButton;
	CustomTextView statusView;
}
