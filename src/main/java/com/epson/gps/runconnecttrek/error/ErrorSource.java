package com.epson.gps.runconnecttrek.error;

/**
 * Implemented by sources of errors to supply their category code.
 *
 */
public interface ErrorSource {

	/**
	 * Implement to supply the category code of this source
	 * @return the category code
	 */
	String getCategoryCode();
}
