/*
 * Holds system configuration values keyed by FID; getAllFIDs returns the board number FID and the
 * board type FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class SysConfig extends Data
{
    public static final String BOARD_NUMBER_FID = "0001ff00";
    public static final String BOARD_TYPE_FID = "0002ff00";

    public SysConfig(){}

    public static String[] getAllFIDs()
    {
        String[] allFIDs = { BOARD_NUMBER_FID, BOARD_TYPE_FID };

        return allFIDs;
    }

}
