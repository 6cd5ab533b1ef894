/*
 * Holds the item list that IndexMenuList rebuilds in parse and serializes in toBytes, passing
 * BaseDevice the same constant as IndexMenuItem.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

import java.util.ArrayList;

public abstract class IndexMenuContainer
	extends BaseDevice<IndexMenuContainer>
{
	public IndexMenuContainer() {
		super(28951);
	}

	public ArrayList<IndexMenuItem> items = new ArrayList<>();
}
