/*
 * Supplies a LoginRequest whose URL comes from NeoRunUrls.getAuthUrl, and whose login ID and
 * password come from the first and second labels of TextChecks.
 */
package com.epson.gps.runconnecttrek.web;

import com.epson.gps.common.web.neorun.LoginRequest;
import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.runconnecttrek.text.TextChecks;

public final class WebConfig
	extends LoginRequest
{
	@Override
	public final String getUrl()
	{
		return( NeoRunUrls.getAuthUrl() );
	}
	
	@Override
	public final String getLoginId()
	{
		return( TextChecks.getFirstLabel() );
	}
	
	@Override
	public final String getPassword()
	{
		return( TextChecks.getSecondLabel() );
	}
}
