/*
 * Reads the system-wide customer options, which take no argument, and converts each returned row
 * into a SysCust holding a value for every SysCust FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Display system-parameters customer-options command
 *
 */
public class CDisplaySysCust extends OssiTableData
{
    
    private static final String CMD = "display system-parameters customer-options";
    private static final String[] FIDS = SysCust.getAllFIDs();

    /**
     * constructor
     * 
     * @param ossi ossi device
     */
    public CDisplaySysCust(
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
        final SysCust result = new SysCust();

        // Cells are matched by index to FIDS, the same array passed to super, so column order must
        // not differ.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }

}
