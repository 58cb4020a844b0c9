package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Add Ip Interface
 * 
 *
 */
public class CAddIpInterface extends OssiScalarData
{
    /**
     * Trailing space keeps the location separate from the command word once the constructor
     * appends it.
     */
    private static final String CMD = "add ip-interface ";


    /**
     * @param ossi Ossi device
     * @param location Location
     * @param fids string array of fids
     * @param values string array of values for the fids
     */
    public CAddIpInterface( 
        final OssiTarget ossi,
        final String location,
        final String[] fids,
        final String[] values)
    {
        // Location "01A05" gives the command "add ip-interface 01A05".
        super(ossi, CMD + location, fids, values);
    }


    /**
     * Every row yields null, so this command builds no result objects.
     */
    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        return null;
    }
}
