/*
 * Holds the item list that EntryList replaces in parse and walks in toBytes, and passes BaseDevice
 * a fixed constant.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.entry;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

import java.util.ArrayList;

public abstract class EntryListBase
	extends BaseDevice<EntryListBase>
{
	public EntryListBase() {
		super(28957);
	}

	public ArrayList<MenuItemBase> items = new ArrayList<>();
}
