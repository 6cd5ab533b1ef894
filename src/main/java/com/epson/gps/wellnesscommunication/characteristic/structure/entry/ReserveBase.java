/*
 * Base for the reserve section; passes BaseDevice a fixed constant and adds no state.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.entry;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

// ベースクラス
//
// （空のセクション）
public abstract class ReserveBase
	extends BaseDevice<ReserveBase>
{
	public ReserveBase() {
		super(28959);
	}
}
