/*
 * Holds IP interface values keyed by FID. It returns two separate FID sets: getAllFIDs for a
 * single interface and getListFIDs for the list form. The two sets use different FID strings for
 * the same kinds of value.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class IpInterface extends Data 
{
    public static final String TYPE_FID             = "6602ff00";
    public static final String SLOT_FID             = "6603ff00";
    public static final String NODE_NAME_FID        = "6606ff00";

    private static final String[] SUBNET_FID = {"e20cff00","e20dff00","e20eff00","e20fff00"};
    private static final String[] GATEWAY_FID = {"e609ff00","e60aff00","e60bff00","e60cff00"};
    public static final String ENABLE_ETH_PORT_FID  = "6610ff00";

    public static final String NETWORK_RGN_FID = "e60dff00";
    public static final String LIST_TYPE_FID        = "7201ff00";
    public static final String LIST_SLOT_FID        = "7002ff00";
    public static final String LIST_NODE_NAME_FID   = "7005ff00";
    public static final String LIST_NETWORK_RGN_FID = "7208ff00";

    public IpInterface(){}

    public static String[] getAllFIDs()
    {
        // Five FIDs are returned in this order: type, slot, node name, Ethernet port enable,
        // network region.
        String[] allFIDs = { TYPE_FID, SLOT_FID, NODE_NAME_FID, ENABLE_ETH_PORT_FID, NETWORK_RGN_FID};

        return allFIDs;
    }

    /**
     * The list FIDs follow the same order as getAllFIDs but have no Ethernet port entry.
     */
    public static String[] getListFIDs()
    {
        String[] allFIDs = {LIST_TYPE_FID, LIST_SLOT_FID, LIST_NODE_NAME_FID, LIST_NETWORK_RGN_FID};
        return allFIDs;
    }

}
