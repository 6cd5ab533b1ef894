package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.widget.TextView;

/**
 * Holds references to named row view components.
 */
final class RouteLabelHolder
{
	/**
	 * This is assigned once when the row is inflated and reused for every later bind of that row.
	 */
	TextView label;
}
