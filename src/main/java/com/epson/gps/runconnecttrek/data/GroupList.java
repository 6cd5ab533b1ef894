/*
 * List of ItemGroups in which a group is identified by the averageHeartRate values of its
 * summaries. setRoute replaces the group whose first summary matches the new group's first, or
 * else appends it. removeGroupOf removes and returns the first group holding any member that
 * matches the summary.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.common.util.SafeList;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;

public final class GroupList extends SafeList<ItemGroup> {
	public GroupList() {
		super();
	}

	/**
	 * Puts the group in place of the one that starts with the same log, or adds it.
	 */
	public final void setRoute(ItemGroup group) {
		for (int i= 0; i< size(); i++) {
			// Only the first member of each group is compared, so groups that match on later
			// members are not replaced.
			if (get(i).first().averageHeartRate== group.first().averageHeartRate) {
				set(i, group);
				return;
			}
		}
		add(group);
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	public final ItemGroup removeGroupOf(SessionSummary summary) {
		final int heartRate= summary.averageHeartRate;
		for (int i= 0; i< size(); i++) {
			boolean found= false;
			ItemGroup group= get(i);
			for (SessionSummary member : group) {
				// Any member counts, not just the first one as in setRoute.
				if (member.averageHeartRate== heartRate) {
					found= true;
					break;
				}
			}
			if (found) {
				return remove(i);
			}
		}
		// Null when no group holds a matching member.
		return null;
	}
}
