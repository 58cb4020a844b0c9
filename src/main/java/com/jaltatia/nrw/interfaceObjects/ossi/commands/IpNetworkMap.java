/*
 * Holds IP network map values keyed by FID and builds the per-row FIDs. Each FID is one of two
 * prefixes plus the hex text of an adjusted row number. The prefix is chosen by whether the row is
 * below BREAK_POINT. The range methods call the single-row builders for each row from begin to end
 * inclusive.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.nrw.util.Hex;

public class IpNetworkMap extends Data
{
    public static final int MAX_ROW = 500;

    private static final int NUM_IP_OCTETS = 4;
    private static final int BREAK_POINT = 256;    // rows below 256 use the first form, the rest the second form
    private static final String[] FROM_IP_FID = {"6c05ff","6c06ff"};
    private static final String[] TO_IP_FID = {"7800ff","7801ff"};
    private static final String[] SUBNET_MASK_FID = {"6c01ff","6c03ff"};
    private static final String[] NET_RGN_FID = {"6c02ff","6c04ff"};

    public IpNetworkMap(){ }
    
    public static String[] getAllNetRgnFIDs(int begin, int end)
    {
        // The range is inclusive, so begin 1 and end 10 give 10 FIDs. If end is below begin, the
        // range is zero or negative, and a negative size makes the array allocation throw.
        int range = end - begin + 1;
        String[] fids = new String[range];
        int index = 0;
        for(int i=begin; i<=end; i++)
        {
            fids[index++] = getNetRgnFID(i);
        }
        
        return fids;
    }

    public static String[] getAllOtherFIDs(int begin, int end)
    {
        int range = end - begin + 1;
        // There are three FIDs per row in the order from-IP, to-IP, subnet mask. Network-region
        // FIDs come only from getAllNetRgnFIDs.
        String[] fids = new String[3*range];
        int index = 0;
        for(int i=begin; i<=end; i++)
        {
            fids[index++] = getFromIpFID(i);
            fids[index++] = getToIpFID(i);
            fids[index++] = getSubnetMaskFID(i);
        }
        return fids;
    }

    public static String getFromIpFID(int row)
    {
        int index = 0;
        int absRow = row;
        // Rows from 256 upward switch to the second prefix and use row modulo 255 as the suffix.
        // For example, row 300 gives the second prefix plus the hex text for 45. The three
        // builders below apply the same rule.
        if(row >= BREAK_POINT)
        {
            index = 1;
            absRow = row%(BREAK_POINT-1);
        }
        return FROM_IP_FID[index] + Hex.toHexString(absRow);
    }

    public static String getToIpFID(int row)
    {
        int index = 0;
        int absRow = row;
        if(row >= BREAK_POINT)
        {
            index = 1;
            absRow = row%(BREAK_POINT-1);
        }
        return TO_IP_FID[index] + Hex.toHexString(absRow);
    }

    public static String getSubnetMaskFID(int row)
    {
        int index = 0;
        int absRow = row;
        if(row >= BREAK_POINT)
        {
            index = 1;
            absRow = row%(BREAK_POINT-1);
        }
        return SUBNET_MASK_FID[index] + Hex.toHexString(absRow);
    }

    public static String getNetRgnFID(int row)
    {
        int index = 0;
        int absRow = row;
        if(row >= BREAK_POINT)
        {
            index = 1;
            absRow = row%(BREAK_POINT-1);
        }
        return NET_RGN_FID[index] + Hex.toHexString(absRow);
    }
}
