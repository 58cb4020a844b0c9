/*
 * Sends "display cabinet " plus the cabinet number, e.g. "display cabinet 1", and turns each
 * returned row into a Cabinet keyed by the three Cabinet FIDs.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Display Cabinet command.
 *
 */
public class CDisplayCabinet extends OssiTableData
{
    private static final String CMD = "display cabinet ";
    private static final String[] FIDS = Cabinet.getAllFIDs();


    /**
     * @param ossi OssiTarget instance
     * @param cabinetNumber Cabinet Number
     */
    public CDisplayCabinet(
        final OssiTarget ossi,
        final String cabinetNumber)
    {
        super(ossi, CMD + cabinetNumber, FIDS);
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final Cabinet result = new Cabinet();

        // Cell ii is stored under FIDS[ii], so rows must list values in FID order and hold at
        // least FIDS.length cells.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
