/*
 * Holds system feature values keyed by FID. getAllFIDs returns three FIDs for IGAR enable, local
 * country code and international access code.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class SysFeat extends Data
{
    public static final String ENABLE_IGAR_FID = "7100ff00";
    public static final String LOCAL_COUNTRY_CODE_FID = "6c01ff00";
    public static final String INTER_ACCESS_CODE_FID = "6c02ff00";

    public SysFeat(){}

    public static String[] getAllFIDs()
    {
        String[] allFIDs = { ENABLE_IGAR_FID, LOCAL_COUNTRY_CODE_FID, INTER_ACCESS_CODE_FID};
        return allFIDs;
    }

}
