/*
 * Fetches one location-parameters entry, e.g. "display location-parameters 1", and converts each
 * returned row into a LocationParams keyed by every LocationParams FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Display Location Parameters command.
 *
 */
public class CDisplayLocationParams extends OssiTableData
{
    private static final String CMD = "display location-parameters ";
    private static final String[] FIDS = LocationParams.getAllFIDs();


    /**
     * @param ossi Ossi device
     * @param number location parameters number
     */
    public CDisplayLocationParams(
        final OssiTarget ossi,
        final String number)
    {
        super(ossi, CMD + number, FIDS);
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final LocationParams result = new LocationParams();

        // Position ii in the row corresponds to FIDS[ii], because the same array fixed the field
        // order in the command; rows need at least FIDS.length cells.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
