package com.epson.gps.common.supportlib.app.compat;

import androidx.core.a.a_2;

import com.epson.gps.common.app.AppInfo;

public final class ThemeResolver extends a_2
{
	/**
	 * A static call, so no activity instance is needed; the value comes from the application
	 * returned by AppInfo.
	 */
	public static final int resolveDefaultTheme()
	{
		return c(
			AppInfo.getApplication(),
			2130968657
		);
	}
}
