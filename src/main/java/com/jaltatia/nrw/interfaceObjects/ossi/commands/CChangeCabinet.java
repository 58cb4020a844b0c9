package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change Cabinet command/
 *
 */
public class CChangeCabinet extends OssiScalarData
{
    /**
     * Trailing space separates the cabinet number appended in the constructor.
     */
    private static final String CMD = "change cabinet ";


    /**
     * @param ossi Ossi device
     * @param cabinetNumber Cabinet Number
     * @param fids string array of fids
     * @param values string array of values for the fids
     */
    public CChangeCabinet(
        final OssiTarget ossi,
        final String cabinetNumber,
        final String[] fids,
        final String[] values)
    {
        // Cabinet number "2" gives the command "change cabinet 2".
        super(ossi, CMD + cabinetNumber, fids, values);
    }


    /**
     * Every row yields null, so this command produces no result objects from its output.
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
