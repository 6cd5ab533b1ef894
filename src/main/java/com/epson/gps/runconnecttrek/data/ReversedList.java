/*
 * Wraps a MenuBase and holds its items in reverse order. findById scans this reversed list for a
 * matching endPage, so when several items share one, the item last in source order wins. equals
 * accepts a MenuBase or another ReversedList and compares the menu type and the startPage, endPage
 * and level of each item in source order. copy builds a wrapper around a freshly decoded menu.
 */
package com.epson.gps.runconnecttrek.data;

import com.epson.gps.common.util.SafeList;
import com.epson.gps.wellnesscommunication.menu.MenuBase;
import com.epson.gps.wellnesscommunication.menu.MenuItemBase;
import com.epson.gps.wellnesscommunication.menu.MenuList;

import java.util.ArrayList;

public final class ReversedList extends SafeList<MenuItemBase> {
	public final MenuBase source;

	public ReversedList(MenuBase menu) {
		source= menu;
		ArrayList<MenuItemBase> items= source.items;
		// Example: source items a, b, c are added as c, b, a.
		for (int i= items.size()- 1; i>= 0; i--) {
			add(items.get(i));
		}
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	public final MenuItemBase findById(int id) {
		for (MenuItemBase item : this) {
			// Returns null when no item has this endPage.
			if (item.endPage== id) {
				return item;
			}
		}
		return null;
	}

	@Override
	public final boolean equals(Object rhs) {
		if (rhs instanceof MenuBase) {
			return matches((MenuBase) rhs);
		}
		else if (rhs instanceof ReversedList) {
			return matches(((ReversedList) rhs).source);
		}
		return false;
	}

	private boolean matches(MenuBase menu) {
		if (menu== null) {
			return false;
		}
		// Compares source.items in their original order, not this reversed list, so the result
		// does not depend on the reversal.
		if (source.type!= menu.type) {
			return false;
		}
		ArrayList<MenuItemBase> lm= source.items;
		ArrayList<MenuItemBase> rm= menu.items;
		{
			// Lists of different sizes are unequal before any item is looked at.
			if (lm.size()!= rm.size()) {
				return false;
			}
			for (int i= 0; i< lm.size(); i++) {
				MenuItemBase lMenuItem= lm.get(i);
				MenuItemBase rMenuItem= rm.get(i);
				if (lMenuItem.startPage!= rMenuItem.startPage) {
					return false;
				}
				if (lMenuItem.endPage!= rMenuItem.endPage) {
					return false;
				}
				if (lMenuItem.level!= rMenuItem.level) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Round-trips source through toBytes and parse, so the copy is built from a freshly decoded
	 * menu instead of sharing source.
	 */
	public final ReversedList copy() {
		byte[] encoded= source.toBytes();
		// The byte copy keeps the encoded array from being shared with the menu that parse builds.
		byte[] copied= new byte[encoded.length];
		System.arraycopy(encoded, 0, copied, 0, encoded.length);
		MenuBase menu= (MenuBase) new MenuList().parse(copied);
		return new ReversedList(menu);
	}
}
