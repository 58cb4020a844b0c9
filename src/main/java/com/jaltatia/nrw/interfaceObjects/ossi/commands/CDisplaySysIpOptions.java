/*
 * Reads the system IP options through a fixed command, with no argument, and returns a
 * SysIpOptions per row with every SysIpOptions FID set.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Display System-Parameters IP Options command
 *
 */
public class CDisplaySysIpOptions extends OssiTableData
{
    private static final String CMD = "display system-parameters ip-options";
    private static final String[] FIDS = SysIpOptions.getAllFIDs();


    /**
     * constructor
     * 
     * @param ossi ossi device
     */
    public CDisplaySysIpOptions(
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
        final SysIpOptions result = new SysIpOptions();

        // FIDS is both the requested field list and the key order here, keeping cell ii aligned
        // with FIDS[ii].
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }

}
