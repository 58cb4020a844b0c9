/*
 * Holds media gateway values keyed by FID. getAllFIDs returns six fixed FIDs in the order number,
 * type, name, IP address, serial number, network region.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class MediaGateway extends Data 
{
    public static final String NUMBER_FID = "6c00ff00";
    public static final String TYPE_FID = "7005ff00";
    public static final String NAME_FID = "6c01ff00";
    public static final String IP_ADDRESS_FID = "6c03ff00";
    public static final String SERIAL_NO_FID = "6c02ff00";
    public static final String NETWORK_REGION_FID = "e808ff00";

    public MediaGateway(){}

    public static String[] getAllFIDs()
    {
        String[] allFIDs = { NUMBER_FID, TYPE_FID, NAME_FID, IP_ADDRESS_FID,
                SERIAL_NO_FID, NETWORK_REGION_FID };
        return allFIDs;
    }
}
