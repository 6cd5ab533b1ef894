/*
 * Ordered group of session summaries that derives values from its first or last member and keeps
 * per-level counters. countByCategory looks up each member's averageHeartRate as an endPage in a
 * ReversedList menu. It tallies the members by that item's one-based level into firstCount,
 * secondCount and thirdCount.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.wellnesscommunication.menu.MenuItemBase;
import com.epson.gps.wellnesscommunication.menu.MenuLevel;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

public final class ItemGroup extends BaseList<SessionSummary> {

	@Override
	public final Object clone() {
		// Returns a new group holding the same summary objects; the three counters are not copied
		// and start at zero.
		return copy();
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	public int firstCount= 0;
	public int secondCount= 0;
	public int thirdCount= 0;

	public final long sumOfParts() {
		SessionSummary item= first();
		return item.elapsedMs+ item.restMs+ item.pauseMs;
	}

	public final long getBaseValue() {
		return last().distanceCm;
	}

	public final boolean isFlagged() {
		return last().hasGps;
	}

	public final ItemGroup copy() {
		ItemGroup group= new ItemGroup();
		for (SessionSummary item : this) {
			group.add(item);
		}
		return group;
	}

	public final void countByCategory(ReversedList menu) {
		firstCount= 0;
		secondCount= 0;
		thirdCount= 0;
		for (int i= 0; i< size(); i++) {
			SessionSummary summary= get(i);
			int key= summary.averageHeartRate;
			// Each member's averageHeartRate must match an item in the menu, because a null result
			// is dereferenced on the next line.
			MenuItemBase entry= menu.findById(key);
			int levelValue= entry.level;
			// the stored level value is one-based
			MenuLevel level= MenuLevel.values()[levelValue- 1];
			switch (level) {
			case FIRST:
				++firstCount;
				break;
			case SECOND:
				++secondCount;
				break;
			case THIRD:
				++thirdCount;
				break;
			default:
				break;
			}
		}
	}

}
