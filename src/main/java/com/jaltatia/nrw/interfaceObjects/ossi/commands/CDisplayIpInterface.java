/*
 * Requests the IP interface at one location, e.g. "display ip-interface 1", and builds an
 * IpInterface from each returned row using the full FID list of IpInterface.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Display IP Interface command.
 *
 */
public class CDisplayIpInterface extends OssiTableData
{
    private static final String CMD = "display ip-interface ";
    /**
     * Read once at class initialisation; the same order is sent with the command and used to index
     * row cells.
     */
    private static final String[] FIDS = IpInterface.getAllFIDs();


    /**
     * @param ossi OssiTarget instance
     * @param location Location number
     */
    public CDisplayIpInterface(
        final OssiTarget ossi,
        final String location)
    {
        super(ossi, CMD + location, FIDS);
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final IpInterface result = new IpInterface();

        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
