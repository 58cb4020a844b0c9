/*
 * Holds system customer option values keyed by FID. getAllFIDs returns three FIDs for media
 * encryption over IP, multinational locations and multiple locations.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class SysCust extends Data
{
    public static final String MEDIA_ENCRYPTION_OVER_IP_FID = "6d03ff00";
    public static final String MULTINATIONAL_LOCATIONS_FID = "7007ff00";
    public static final String MULTIPLE_LOCATIONS_FID = "6203ff00";

    public SysCust(){}

    public static String[] getAllFIDs()
    {
        String[] allFIDs = {MEDIA_ENCRYPTION_OVER_IP_FID, MULTINATIONAL_LOCATIONS_FID, MULTIPLE_LOCATIONS_FID};
        return allFIDs;
    }

}
