/*
 * Changes visibility and enabled state together on groups of views.
 */
package com.epson.gps.common.util;

import android.view.View;

public final class ViewUtils {
	public static void setVisibilityAndEnabled(int visibility, View...views) {
		for (View view : views) {
            switch (visibility) {
                case View.VISIBLE:
                    view.setEnabled(true);
                    break;
                case View.INVISIBLE:
                case View.GONE:
                    view.setEnabled(false);
                    break;
            }
			// A visibility value other than the three constants leaves the enabled state unchanged
			// but is still applied here.
			view.setVisibility(visibility);
		}
	}

	public static void disableFirstTwo(View...views) {
		// Needs at least two views or throws ArrayIndexOutOfBoundsException; any views after the
		// second are ignored.
		for (int i = 0; i < 2; ++i) {
			views[i].setEnabled(false);
		}
	}
}
