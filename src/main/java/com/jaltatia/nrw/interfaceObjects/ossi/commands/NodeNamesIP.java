/*
 * Holds node name and IP values keyed by FID for rows 1 to 32. The FIDs are built as prefixes plus
 * the hex text of the row. getAllFIDs lists every row's FIDs, followed by the displayed-node count
 * FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.nrw.util.Hex;

public class NodeNamesIP extends Data
{
    public static final int MAX_ROW = 32;

    private static final int NUM_IP_OCTETS = 4;
    /**
     * Width of one row in getAllFIDs: one name and four octets, so 32 times 5 plus 1 gives 161
     * slots.
     */
    private static final int MAX_COLUMN = 5;
 
    public static final String NUM_NODE_DISPLAYED_FID = "6802ff00";
    private static final String NAMES_FID = "6201ff";
    private static final String[] IP_FID = {"e208ff","e209ff","e20aff","e20bff"};

    
    public NodeNamesIP(){}

    public static String[] getAllFIDs()
    {
        // one name and four IP octets per row, plus the displayed-node count
        String[] allFIDs = new String[MAX_ROW*MAX_COLUMN + 1];
        int index = 0;
        // Each row adds its name FID first, then its four octet FIDs in order.
        for(int i=1; i<=MAX_ROW; i++)
        {
            allFIDs[index++] = getNameFID(i);
            for(int j=1; j<=NUM_IP_OCTETS; j++)
            {
                allFIDs[index++] = getIPAddrFID(i, j);
            }
        }
        allFIDs[index++] = NUM_NODE_DISPLAYED_FID;
        return allFIDs;
    }

    public static String getNameFID(int index)
    {
        return NAMES_FID + Hex.toHexString(index);
    }

    /**
     * The octet (1 to 4) chooses the prefix and the row is appended. An octet outside 1 to 4
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getIPAddrFID(int index, int octet)
    {
        return IP_FID[octet - 1] + Hex.toHexString(index);
    }
}
