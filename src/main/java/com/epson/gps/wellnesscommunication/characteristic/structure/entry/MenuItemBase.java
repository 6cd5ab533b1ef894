package com.epson.gps.wellnesscommunication.characteristic.structure.entry;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class MenuItemBase
	extends BaseDevice<MenuItemBase>
{
	/**
	 * Public fields, written directly by EntryItem with no setters or checks.
	 */
	public int group = 0;
	public int slot  = 0;
	public int flags = 0;

	public MenuItemBase() {
		super(28951);
	}
}
