/*
 * Holds location parameter values keyed by FID; getAllFIDs returns the international access code
 * FID and the local country code FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class LocationParams extends Data 
{
    public static final String INTER_ACCESS_CODE_FID = "f101ff00";
    public static final String LOCAL_COUNTRY_CODE_FID = "f102ff00";

    public LocationParams(){}

    public static String[] getAllFIDs()
    {
        String[] allFIDs = { INTER_ACCESS_CODE_FID, LOCAL_COUNTRY_CODE_FID};

        return allFIDs;
    }
}
