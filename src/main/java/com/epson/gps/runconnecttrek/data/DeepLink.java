/*
 * Parses a URI with scheme runconnecttreksmp whose scheme-specific part has the form
 * //share_plan_copy({...}) or //3rd_party_plan_import({...}). The result holds the action name and
 * the brace-wrapped body. A null URI, any other scheme or a non-matching part yields null.
 */
package com.epson.gps.runconnecttrek.data;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeepLink {
	public final String action;
	public final String payload;
	private static final String linkPattern= "//(share_plan_copy|3rd_party_plan_import)\\((\\{.+\\})\\)";

	private DeepLink(String type, String body) {
		action= type;
		payload= body;
	}

	public final static DeepLink parse(Uri uri) {
		if (uri== null) {
			return null;
		}

		String scheme= uri.getScheme();
		if (!"runconnecttreksmp".equals(scheme)) {
			return null;
		}
		Pattern pattern= Pattern.compile(linkPattern);
		Matcher matcher= pattern.matcher(uri.getSchemeSpecificPart());
		if (!matcher.matches() || matcher.groupCount()!= 2) {
			return null;
		}
		return new DeepLink(matcher.group(1), matcher.group(2));
	}
}
