package com.epson.gps.runconnecttrek.support;

import com.epson.gps.common.util.localestring.ResourceString;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.wellnesscommunication.serialnumber.SerialNumber;
import com.epson.gps.wellnesscommunication.serialnumber.SerialType;

/**
 * Static label strings
 */
public final class MessageStrings {


	public static final CharSequence firstLabel = new ResourceString( R.string.MON_FIRST_LABEL );
	public static final CharSequence secondLabel = new ResourceString( R.string.MON_SECOND_LABEL );
	public static final CharSequence thirdLabel = new ResourceString( R.string.MON_THIRD_LABEL );
	public static final CharSequence fourthLabel = new ResourceString( R.string.MON_FOURTH_LABEL );
	public static final CharSequence fifthLabel = new ResourceString( R.string.MON_FIFTH_LABEL );

	/**
	 * Returns a label only for an E213 (labelled) serial with idx 0 to 4; a null serial or any other type
	 * gives an empty string.
	 */
	public static CharSequence getLabel( final SerialNumber serial, final int idx ) {
		if ( null != serial ) {
			switch( serial.type ) {
			case SerialType.E213:
				switch( idx ) {
				case 0:
					return firstLabel;
				case 1:
					return secondLabel;
				case 2:
					return thirdLabel;
				case 3:
					return fourthLabel;
				case 4:
					return fifthLabel;

				}
			// An idx outside 0 to 4 falls through from the inner switch to here and yields an
			// empty string.
			default:
				return "";
			}
		}
		return "";
	}

}
