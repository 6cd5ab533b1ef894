/*
 * Starts notification forwarding on the data manager only when the connected device passes
 * isVersionSupported.
 */
package com.epson.gps.runconnecttrek.service;

import com.epson.gps.common.util.StringUtils;
import com.epson.gps.runconnecttrek.ApplicationMain;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.wellnesscommunication.data.device.serial.ModelParser;

public final class ServiceLauncher
{
	public static void startIfEligible()
	{
		/* Check version */
		if( !isVersionSupported() ) return;
		
		/* Start notification forwarding */
		ApplicationMain app = ApplicationMain.getInstance();
		app.dataManager.startNotification();
		return;
	}
	
	private static boolean isVersionSupported()
	{
		// Passes only when a summary exists, the level is non-zero and equals
		// ModelParser.MODEL_RUN_CONNECT_TREK, and compareVersions returns zero or more for the
		// note against "02.00.00".
		if( !RunInfoText.hasSummary() ) return( false );
		int level = RunInfoText.getLevel();
		if( level == 0 ) return( false );
		if( level == ModelParser.MODEL_RUN_CONNECT_TREK )
		{
			return( StringUtils.compareVersions(RunInfoText.getNote(),"02.00.00") >= 0 );
		}
		return( false );
	}
}
