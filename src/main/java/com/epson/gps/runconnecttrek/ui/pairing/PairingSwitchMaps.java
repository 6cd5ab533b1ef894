/*
 * Turns the 1-based PairingState and LocationPermissionState constants into small fixed case
 * numbers for the switch statements in PairingFragment and PairingResultListener. Each table is
 * sized by its type's values() length and indexed by the constant minus one.
 */
package com.epson.gps.runconnecttrek.ui.pairing;

/**
 * Switch maps for the pairing states and the location permission states.
 */
final class PairingSwitchMaps
{
    static final int[] pairingStates = new int[PairingState.values().length];
    static final int[] permissionStates;

    static
    {
        // Each entry sits in its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0. The switches treat 0 as default, so class initialization does not fail.
        try
        {
            pairingStates[PairingState.IDLE - 1] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            pairingStates[PairingState.SCANNING - 1] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            pairingStates[PairingState.CONNECTING - 1] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            pairingStates[PairingState.STOPPING - 1] = 4;
        }
        catch (NoSuchFieldError e) {}
        permissionStates = new int[LocationPermissionState.values().length];
        try
        {
            permissionStates[LocationPermissionState.SHOW_RATIONALE - 1] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            permissionStates[LocationPermissionState.NOT_EXPLAINED - 1] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            permissionStates[LocationPermissionState.EXPLAINED - 1] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            permissionStates[LocationPermissionState.GRANTED - 1] = 4;
        }
        catch (NoSuchFieldError e) {}
    }
}
