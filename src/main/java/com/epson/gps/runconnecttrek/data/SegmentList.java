/*
 * Splits the items of an IndexMenuContainer by slot. Items whose slot is not -1 go into this list
 * in source order, and items with slot -1 go into unplaced. findSegment returns the first placed
 * item with the given slot and flags, or null. sameAs compares placed items pairwise with equals.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.common.util.SafeList;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuContainer;
import com.epson.gps.wellnesscommunication.characteristic.structure.menu.IndexMenuItem;

public final class SegmentList extends SafeList<IndexMenuItem> {
	/**
	 * Items whose slot is -1, kept in source order and excluded from findSegment and sameAs.
	 */
	public SafeList<IndexMenuItem> unplaced= new SafeList<IndexMenuItem>();

	private final IndexMenuContainer source;

	public SegmentList(IndexMenuContainer third) {
		source= third;
		clear();
		unplaced.clear();
		for (IndexMenuItem item : source.items) {
			if (item.getSlot()!= -1) {
				add(item);
			}
			else {
				unplaced.add(item);
			}
		}
	}

	public final IndexMenuItem findSegment(int slot, int flags) {
		for (IndexMenuItem segment : this) {
			if (segment.getSlot()== slot && segment.getFlags()== flags) {
				return segment;
			}
		}

		return null;
	}

	public final boolean sameAs(final SegmentList other) {
		// Lists of different lengths differ; unplaced items are never compared.
		if (size()!= other.size()) {
			return false;
		}
		for (int i= 0; i< size(); i++) {
			if (!get(i).equals(other.get(i))) {
				return false;
			}
		}
		return true;
	}
}
