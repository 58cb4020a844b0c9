package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change IP Codec Set command
 *
 */
public class CChangeIpCodecSet extends OssiScalarData
{
    /**
     * Trailing space separates the codec set number appended in the constructor.
     */
    private static final String CMD = "change ip-codec-set ";


    /**
     * @param ossi Ossi device
     * @param codecSetNumber ip codec set number
     * @param fids string array of fids
     * @param values string array of values for the fids
     */
    public CChangeIpCodecSet(
        final OssiTarget ossi,
        final String codecSetNumber,
        final String[] fids,
        final String[] values)
    {
        // Codec set number "3" gives the command "change ip-codec-set 3".
        super(ossi, CMD + codecSetNumber, fids, values);
    }


    /**
     * Every row yields null, so this command produces no result objects.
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
