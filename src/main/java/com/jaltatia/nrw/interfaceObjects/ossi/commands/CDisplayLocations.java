/*
 * Runs "display locations" for a caller-supplied FID list and maps each returned row into a
 * Locations object.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Display Locations command
 *
 */
public class CDisplayLocations extends OssiTableData
{
    private static final String CMD = "display locations";

    private final String[] m_fids;


    /**
     * @param ossi Ossi interface
     * @param fids String array of fids
     */
    public CDisplayLocations(
        final OssiTarget ossi,
        final String[] fids)
    {
        super(ossi, CMD, fids);
        // Retained so processRow can key cell ii by m_fids[ii], matching the order sent with the
        // command.
        m_fids = fids;
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final Locations result = new Locations();

        // Loop length follows the FIDs, so extra row cells are ignored and missing ones throw.
        for (int ii = 0; ii < m_fids.length; ii++)
        {
            result.setData(m_fids[ii], strValue(row[ii]));
        }
     
        return result;
    }

}
