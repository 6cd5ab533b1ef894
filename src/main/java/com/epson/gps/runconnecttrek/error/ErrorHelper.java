package com.epson.gps.runconnecttrek.error;

import com.epson.gps.common.web.neorun.NeoRunUrls;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.WCEventCallback;

/**
 * Utilities to help with errors
 */
public final class ErrorHelper extends ErrorCodes {

    /**
     * Get the string resource used to display errors to the web.
     * @param wfe the failure
     * @return id
     */
    public static int getWebErrorStringRes( final WebFailedException wfe ) {
        // Order matters: a server error shows the maintenance text even when its type also carries
        // its own code.
        if ( isServerError( wfe ) ) {
            return R.string.MAINTENANCE_TEXT1;
        }
        else if ( wfe.isAccountNotFinished() ) {
            return R.string.BASECALS_WEB_ACCOUNT_TEXT;
        }
        else if ( wfe.type.hasCode() ) {
            return R.string.LOCATEACCOUNTCODE;
        }
        return R.string.UNKNOWN_PROBLEM;
    }


    /**
     * Get the string resource used to display errors from the device
     * @param cb the call back
     * @return id
     */
    public static int getBleErrorStringRes( final WCEventCallback cb ) {
        // Only NOT_COMPATIBILITY gets its own text; every other device error shares one generic
        // message.
        if ( isNotCompatible( cb ) ) {
            return R.string.NOT_COMPATIBILITY_TEXT;
        }
        return R.string.EXTERNAL_DEVICE_PROBLEM;
    }


    /**
     * Return the error code for bluetooth not supported
     * @param src the source
     * @return the code
     */
    public static String getBluetoothUnsupportedCode( final ErrorSource src ) {
        // Prefix 00 keeps these fixed codes apart from the 10 web and 20 BLE codes; 2001 matches
        // BLUETOOTH_UNSUPPORTED in the BLE table.
        return formatCodeWithSource( "00", src, "2001" );
    }


    /**
     *  Return the code for not enough memory to run
     * @param src the source
     * @return the code
     */
    public static String getAllocateMemoryCode( final ErrorSource src ) {
        // Subcode 1001 matches NOT_ALLOCATE_MEMORY in the BLE table.
        return formatCodeWithSource( "00", src, "1001" );
    }


    /**
     * Get the code for this generic invalid device.
     * @param src the source
     * @return the code
     */
    public static String getInvalidDeviceCode( final ErrorSource src ) {
        // 2202 has no counterpart among the BLE subcodes.
        return formatCodeWithSource( "00", src, "2202" );
    }

    /**
     * Test if not compatible error
     * @param wcError the error
     * @return true if this was not compatible
     */
    public static boolean isNotCompatible( final WCEventCallback wcError ) {
        if ( wcError instanceof ErrorCode ) {
            final ErrorCode wcErrorCode = (ErrorCode) wcError;
            if ( wcErrorCode == ErrorCode.NOT_COMPATIBILITY ) {
                return true;
            }
        }
        return false;
    }


    /**
     * Get the URL for this web error for display if one
     * @param view the error
     * @return a URL to display or null
     */
    public static CharSequence getWebErrorMessage( final Object view ) {
        if ( null != view && view instanceof WebFailedException ) {
            final WebFailedException wfe = (WebFailedException) view;
            final WebFailedException.Type errorType = wfe.type;
            // The unfinished-account type is checked first and gets the login page rather than the
            // default login URL.
            if ( errorType == WebFailedException.Type.ERR_SV_1012_ACCOUNT_NOT_FINISHED ) {
                return NeoRunUrls.getLoginPageUrl();
            }
            else if ( isServerError( view ) ) {
                return NeoRunUrls.getDefaultLoginUrl();
            }
        }
        // Null, non-web errors and web errors other than these two cases yield null.
        return null;
    }


    /**
     * Test if the specified web error represents a server error
     * @param e the envent to check
     * @return true if is a server error
     */
    public static boolean isServerError( final Object e ) {
        if ( null != e && e instanceof WebFailedException ) {
            final WebFailedException wfe = (WebFailedException) e;
            final WebFailedException.Type errorType = wfe.type;
            // Only these four types count as server errors; every other type falls out of the
            // switch to false.
            switch( errorType ) {
            case ERR_SV_ILLEGAL_RESPONSE:
            case ERR_SV_ILLEGAL_RESPONSE_XML:
            case ERR_SV_MAINTENANCE:
            case ERR_SV_ILLEGAL:
                return true;
            }
        }
        return false;

    }

}
