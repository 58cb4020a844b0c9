/*
 * Holds node name list values keyed by FID. getAllFIDs returns type, name and four IP octet FIDs,
 * in that order.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class ListNodeNames extends Data
{
    public static final String TYPE_FID = "6800ff00";
    public static final String NAME_FID = "6801ff00";

    private static final String[] IP_FID = {"6802ff00","6803ff00","6804ff00","6805ff00"};

    public ListNodeNames(){}

    public static String[] getAllFIDs()
    {
        String[] allFIDs = {TYPE_FID, NAME_FID, getIPAddrFID(1),
                getIPAddrFID(2), getIPAddrFID(3), getIPAddrFID(4)};

        return allFIDs;
    }

    /**
     * Only octets 1 to 4 are valid; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getIPAddrFID(int octet)
    {
        return IP_FID[octet - 1];
    }


}
