/*
 * Abstract menu item that keeps group, slot and flags as ints behind getters and setters, and
 * leaves the byte layout to subclasses such as IndexMenuEntry.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

public abstract class IndexMenuItem
	extends BaseDevice<IndexMenuItem>
{
	protected int group = 0;
	protected int slot = 0;
	protected int flags = 0;

	public IndexMenuItem() {
		super(28951);
	}

	public final int getGroup() {
		return this.group;
	}
	public final int getSlot() {
		return this.slot;
	}
	public final int getFlags() {
		return this.flags;
	}

	/**
	 * The setters accept any value and always return true, so the result never signals a rejected
	 * value.
	 */
	public final boolean setGroup(int value) {
		this.group = value;
		return true;
	}
	public final boolean setSlot(int value) {
		this.slot = value;
		return true;
	}
	public final boolean setFlags(int value) {
		this.flags = value;
		return true;
	}
}
