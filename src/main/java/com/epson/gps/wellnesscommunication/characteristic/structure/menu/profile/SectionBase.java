/*
 * Base whose constructor forwards a section index chosen by the caller to BaseDevice, where other
 * bases pass a fixed constant.
 */
package com.epson.gps.wellnesscommunication.characteristic.structure.menu.profile;

import com.epson.gps.wellnesscommunication.data.BaseDevice;

/**
 * データ構造用
 * プロファイル情報を取得するためのcharacteristicのベースクラス
 */
abstract public class SectionBase
	extends BaseDevice<SectionBase>
{
	public SectionBase(int sectionIndex) {
		super(sectionIndex);
	}
}
