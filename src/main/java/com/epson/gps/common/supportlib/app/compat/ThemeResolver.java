/*
 * Resolves the theme_default_color resource to a color integer through the application context.
 */
package com.epson.gps.common.supportlib.app.compat;

import androidx.core.content.ContextCompat;

import com.epson.gps.common.R;
import com.epson.gps.common.app.AppInfo;

public final class ThemeResolver
{
	public static final int resolveDefaultTheme()
	{
		return ContextCompat.getColor(
			AppInfo.getApplication(),
			R.color.theme_default_color
		);
	}
}
