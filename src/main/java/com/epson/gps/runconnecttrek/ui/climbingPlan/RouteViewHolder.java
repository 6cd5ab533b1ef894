/*
 * Caches the three text views of one route row so RouteListAdapter can refill a recycled row
 * without searching its view tree again.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import android.widget.TextView;

import com.epson.gps.common.app.widget.TextCharSequenceSettable;

final class RouteViewHolder {

    TextView nameView;
    TextCharSequenceSettable timeView;
    TextCharSequenceSettable distanceView;

    RouteViewHolder() {
    }

}
