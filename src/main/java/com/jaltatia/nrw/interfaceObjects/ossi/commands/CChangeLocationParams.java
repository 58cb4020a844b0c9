package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change Location Parameters command
 *
 */
public class CChangeLocationParams extends OssiScalarData
{
    /**
     * Trailing space separates the parameters number appended in the constructor.
     */
    private static final String CMD = "change location-parameters ";


    /**
     * Constructor
     * @param ossi Ossi device
     * @param number location parameters number
     * @param fids fids
     * @param values values
     */
    public CChangeLocationParams(
        final OssiTarget ossi,
        final String number,
        final String[] fids,
        final String[] values)
    {
        // Number "1" gives the command "change location-parameters 1".
        super(ossi, CMD + number, fids, values);
    }


    /**
     * Every row yields null, so this command produces no result objects from the returned rows.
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
