/*
 * Builds dash-separated error code strings of the form prefix-category-subcode, where the category
 * comes from the ErrorSource that was handling the work. Web failures always get prefix "10" and
 * device (BLE or transfer) events always get prefix "20". formatCodeWithSource lets callers pick
 * any prefix, for codes not tied to an exception. Every method is static and no state is kept, so
 * calls may come in any order.
 */
package com.epson.gps.runconnecttrek.error;

import com.epson.gps.common.messaging.TransferError;
import com.epson.gps.common.web.neorun.WebFailedException;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.WCEventCallback;

/**
 * Error code maps
 */
public class ErrorCodes {

    /**
     * Return the category and subcategory codes for the specified source
     * @param prefix fixed prefix for code for this descriminator if any.
     * @param source the source
     * @param subCode for this category
     * @return the full category code
     */
    public static final String formatCodeWithSource(
        final String prefix,
        final ErrorSource source,
        final String subCode ) {
        // The source's category code is read here, so a null source throws a NullPointerException
        // before anything is formatted.
        return formatCode( prefix, source.getCategoryCode(), subCode );
    }


    /**
     * Return the full code
     * @param prefix fixed prefix for code for this descriminator if any.
     * @param category the category
     * @param subCode for this category
     * @return the full category code
     */
    private static String formatCode(
        final String prefix,
        final String category,
        final String subCode ) {
        // Positional %s arguments join the three parts with dashes, e.g. prefix "10", category
        // "05" and subcode "0001" give "10-05-0001". A null part is formatted as the text "null",
        // not rejected.
        final String code = String.format( "%1$s-%2$s-%3$s", prefix, category, subCode );
        return code;
    }


    /**
     * Get the error code for a web exception thrown while handling the specified source
     * @param source the source causing the exception
     * @param e the exception
     * @return the code
     */
    public static final String getWebErrorCode( final ErrorSource source, final WebFailedException e ) {
        final String category = source.getCategoryCode();
        String subCode;

        final WebFailedException.Type type = e.type;
        // A type that carries its own code uses that code as the subcode, so the switch below only
        // handles types with no code of their own.
        if ( type.hasCode() ) {
            subCode = type.code;
        }
        else {
            switch( type ) {

            case ERR_NETWORK_CONNECTION:
                subCode = "0001";
                break;

            case ERR_HTTP:
                // The HTTP status is zero-padded to at least four digits, e.g. 404 becomes "0404"
                // and 500 becomes "0500". A value of 10000 or more is printed with all its digits,
                // so the subcode is then longer than four characters.
                subCode = String.format( "%04d", e.code );
                break;

            case ERR_SV_UNDEFINED_NACK_CODE:
                subCode = "9999";
                break;

            case ERR_SV_ILLEGAL_RESPONSE:
                subCode = "0902";
                break;
            case ERR_SV_ILLEGAL_RESPONSE_XML:
                subCode = "0903";
                break;

            // Maintenance and the general illegal-server type fall through to the same subcode, so
            // their codes can't be told apart.
            case ERR_SV_MAINTENANCE:
            case ERR_SV_ILLEGAL:
                subCode = "0002";
                break;

            // Any other code-less type, including ones added to the enum later, maps to "0099"
            // rather than failing.
            default:
                subCode = "0099";
            }
        }

        // The "10" prefix marks every code from this method as a web failure, whatever subcode was
        // chosen.
        return formatCode( "10", category, subCode );
    }


    /**
     * Get an error code for a BLE event
     * @param source the source of the error
     * @param wcError the Error callback from BLE error
     * @return a code for the error
     */
    public static final String getBleErrorCode(
        final ErrorSource source,
        final WCEventCallback wcError ) {
        final String category = source.getCategoryCode();

        String subCode;
        // ErrorCode is tested before TransferError. The subcodes follow the thousand ranges in the
        // comments below: 1xxx for SDK state, 2xxx for Bluetooth availability, 3xxx for peripheral
        // and connection problems, and 4xxx for command responses.
        if ( wcError instanceof ErrorCode ) {
            final ErrorCode errCode = (ErrorCode) wcError;

            switch( errCode ) {

            // 1000 - 1999
            case NOT_ALLOCATE_MEMORY:
                subCode = "1001";
                break;
            case SDK_INTERNAL_STATE_ERROR:
                subCode = "1002";
                break;
            case INVALID_PARAMETER:
                subCode = "1003";
                break;
            case NOT_INITIALIZED:
                subCode = "1004";
                break;

            // 2000 - 2999
            case BLUETOOTH_UNSUPPORTED:
                subCode = "2001";
                break;
            case BLUETOOTH_POWERED_OFF:
                subCode = "2002";
                break;
            case BLUETOOTH_UNAUTHORIZED:
                subCode = "2003";
                break;

            // 3000 - 3999
            case PERIPHERAL_NOT_FOUND_IN_OS_SETTING:
                subCode = "3001";
                break;
            case PERIPHERAL_NOT_CONNECTED:
                subCode = "3002";
                break;
            case SERVICE_NOT_FOUND:
                subCode = "3003";
                break;
            case CHARACTERISTIC_NOT_FOUND:
                subCode = "3004";
                break;
            case CONNECTION_TIMEOUT:
                subCode = "3005";
                break;
            case BLUETOOTH_UUID_NOT_ALLOWED:
                subCode = "3006";
                break;
            case ADVERTISE_PERIPHERAL_NOT_FOUND:
                subCode = "3007";
                break;
            case NOT_COMPATIBILITY:
                subCode = "3008";
                break;
            case DISCONNECT_PERIPHERAL:
                subCode = "3101";
                break;
            case RESPONSE_TIMEOUT:
                subCode = "3102";
                break;
            case RECIVE_DATA_SIZE_ERROR:
                subCode = "3103";
                break;

            // 4000 - 4999
            case COMMAND_ERR_UNDEFINED_COMMAND_ERROR:
                subCode = "4001";
                break;
            case COMMAND_ERR_DATA_SIZE_MISMATH:
                subCode = "4002";
                break;
            case COMMAND_ERR_SEQUENCE_ERROR:
                subCode = "4003";
                break;
            case COMMAND_ERR_INVALID_PARAMETER:
                subCode = "4004";
                break;
            case COMMAND_ERR_INFEASIBLE_COMMAND:
                subCode = "4005";
                break;
            case COMMAND_ERR_EXECUTION_FAILURE:
                subCode = "4006";
                break;
            case COMMAND_ERR_IS_BUSY:
                subCode = "4007";
                break;
            case COMMAND_ERR_UNKNOWN_RESPONSE:
                subCode = "4099";
                break;
            case DCLS_ERR_INVALID_DCLSID:
                subCode = "4101";
                break;
            case DCLS_ERR_INVALID_ELEMENTID:
                subCode = "4102";
                break;
            case DCLS_ERR_INVALID_INDEX:
                subCode = "4103";
                break;
            case DCLS_ERR_INVALID_FILTER:
                subCode = "4104";
                break;
            case DCLS_ERR_INVALID_OPERATION:
                subCode = "4105";
                break;
            case DCLS_ERR_INVALID_OFFSET:
                subCode = "4106";
                break;
            case DCLS_ERR_INVALID_SIZE:
                subCode = "4107";
                break;
            case DCLS_ERR_INVALID_PARAMETER:
                subCode = "4108";
                break;
            case DCLS_ERR_INVALID_FIRMWARE:
                subCode = "4120";
                break;
            case DCLS_ERR_UNKNOWN_RESPONSE:
                subCode = "4199";
                break;

            // default
            default:
                // Any ErrorCode not listed above gets "9999", matching the fallback for callback
                // types that are neither ErrorCode nor TransferError.
                subCode = "9999";
                break;
            }
            return formatCode( "20", category, subCode );
        }

        // TransferError subcodes reuse numbers from the ErrorCode table under the same "20"
        // prefix. For example, BUSY and SDK_INTERNAL_STATE_ERROR both yield "20-<category>-1002",
        // so the string alone doesn't show which enum it came from.
        if ( wcError instanceof TransferError ) {
            final TransferError tfErr = (TransferError) wcError;
            switch( tfErr ) {

            // 1000 - 1999
            case BUSY:
                subCode = "1002";
                break;
            case TIMEOUT:
                subCode = "1005";
                break;

            // 3000 - 3999
            case NOT_FOUND_DEVICE_INFORMATION:
                subCode = "3001";
                break;

            // default
            default:
                subCode = "9999";
                break;
            }
            // A callback matching neither type skips both switches and falls through to the
            // generic "9999" code below.
            return formatCode( "20", category, subCode );
        }

        // unknown code
        return formatCode( "20", category, "9999" );
    }

}
