/*
 * Reads the system feature parameters with a fixed, argument-free command and maps each returned
 * row into a SysFeat keyed by all SysFeat FIDs.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Display system-parameters features command
 *
 */
public class CDisplaySysFeat extends OssiTableData
{
    private static final String CMD = "display system-parameters features";
    private static final String[] FIDS = SysFeat.getAllFIDs();


    /**
     * constructor
     * 
     * @param ossi ossi device
     */
    public CDisplaySysFeat(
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
        final SysFeat result = new SysFeat();

        // The row is read by index up to FIDS.length, so it must carry a cell for every requested
        // FID.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }

}
