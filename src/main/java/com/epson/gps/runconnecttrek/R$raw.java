package com.epson.gps.runconnecttrek;

/**
 * These are resource IDs and must stay in step with the packaged resources.
 */
public final class R$raw {
	public static final int la = 2131492864;

	public static final int openlicense_run = 2131492865;
}
