/*
 * Copies the items of an EntryListBase, in their order, into a SafeList and keeps a reference to
 * that source.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.common.util.SafeList;
import com.epson.gps.wellnesscommunication.characteristic.structure.entry.MenuItemBase;
import com.epson.gps.wellnesscommunication.characteristic.structure.entry.EntryListBase;

public final class EntryList extends SafeList<MenuItemBase> {
	private final EntryListBase source;

	public EntryList(EntryListBase entries) {
		source= entries;
		for (MenuItemBase item : source.items) {
			add(item);
		}
	}
}
