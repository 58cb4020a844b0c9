/*
 * Holds location values keyed by FID and builds per-location FIDs. Each FID is a six-character
 * prefix plus the hex text of the location number. getAllFIDs always starts with the six FIDs of
 * location 1, followed by six FIDs for each location from begin to end.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.nrw.util.Hex;

public class Locations extends Data
{
    private static final String NAME_FID = "8003ff";
    private static final String SIGN_OFFSET_FID = "6200ff";
    private static final String HOUR_OFFSET_FID = "d800ff";
    private static final String MINUTE_OFFSET_FID = "d801ff";
    private static final String RULE_FID = "e21dff";
    private static final String DISP_PARAMS_FID = "7502ff";

    public Locations(){}

    public static String[] getAllFIDs(int begin, int end)
    {
        // The size allows one extra block of six for the fixed location-1 entries. For example,
        // begin 2 and end 4 gives 6 times 4, or 24, slots: 6 for location 1 and 18 for locations 2
        // to 4.
        String[] allFIDs = new String[6*(end-begin+2)];
        int index = 0;
        allFIDs[index++] = getNameFID(1);
        allFIDs[index++] = getSignOffsetFID(1);
        allFIDs[index++] = getHourOffsetFID(1);
        allFIDs[index++] = getMinuteOffsetFID(1);
        allFIDs[index++] = getRuleFID(1);
        allFIDs[index++] = getDispParamsFID(1);

        // Each location contributes six FIDs in the same order as the location-1 block: name, sign
        // offset, hour offset, minute offset, rule, display parameters.
        for(int i=begin; i<=end; i++)
        {
            allFIDs[index++] = getNameFID(i);
            allFIDs[index++] = getSignOffsetFID(i);
            allFIDs[index++] = getHourOffsetFID(i);
            allFIDs[index++] = getMinuteOffsetFID(i);
            allFIDs[index++] = getRuleFID(i);
            allFIDs[index++] = getDispParamsFID(i);
        }
        return allFIDs;
    }


    public static String getNameFID(int num)
    {
        return NAME_FID + Hex.toHexString(num);
    }

    public static String getSignOffsetFID(int num)
    {
        return SIGN_OFFSET_FID + Hex.toHexString(num);
    }

    public static String getHourOffsetFID(int num)
    {
        return HOUR_OFFSET_FID + Hex.toHexString(num);
    }

    public static String getMinuteOffsetFID(int num)
    {
        return MINUTE_OFFSET_FID + Hex.toHexString(num);
    }

    public static String getRuleFID(int num)
    {
        return RULE_FID + Hex.toHexString(num);
    }

    public static String getDispParamsFID(int num)
    {
        return DISP_PARAMS_FID + Hex.toHexString(num);
    }
}
