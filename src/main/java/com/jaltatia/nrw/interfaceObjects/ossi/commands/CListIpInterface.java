/*
 * Lists every IP interface with a fixed command and builds one IpInterface per returned row,
 * mapping cells to FIDs by position.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement List IP Interface command.
 *
 */
public class CListIpInterface extends OssiTableData
{
    private static final String CMD = "list ip-interface all";
    /**
     * Taken from getListFIDs(), not getAllFIDs() as in CDisplayIpInterface; only these FIDs are
     * requested and set on each IpInterface.
     */
    private static final String[] FIDS = IpInterface.getListFIDs();
    
    /**
     * @param ossi OssiTarget instance
     */
    public CListIpInterface(
        final OssiTarget ossi)
    {
        super(ossi, CMD, FIDS);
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
