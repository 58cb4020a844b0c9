package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change IP Network Region command
 *
 */
public class CChangeIpNetworkRegion extends OssiScalarData
{
    /**
     * Trailing space separates the region number appended in the constructor.
     */
    private static final String CMD = "change ip-network-region ";


    /**
     * @param ossi Ossi device
     * @param regionNumber region number
     * @param fids fids
     * @param values values
     */
    public CChangeIpNetworkRegion(
        final OssiTarget ossi,
        final String regionNumber,
        final String[] fids,
        final String[] values)
    {
        // Region number "5" gives the command "change ip-network-region 5".
        super(ossi, CMD + regionNumber, fids, values);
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
