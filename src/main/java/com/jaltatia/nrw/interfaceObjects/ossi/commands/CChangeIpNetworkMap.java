package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change IP Network Map command
 *
 */
public class CChangeIpNetworkMap extends OssiScalarData
{
    /**
     * No trailing space, because this command takes no argument and is sent exactly as written.
     */
    private static final String CMD = "change ip-network-map";


    /**
     * Constructor
     * 
     * @param ossi ossi device
     * @param fids fids
     * @param values values
     */
    public CChangeIpNetworkMap(
        final OssiTarget ossi,
        final String[] fids,
        final String[] values)
    {
        // The fids and values pair up by position, as in the other change commands.
        super(ossi, CMD, fids, values);
    }


    /**
     * Every row yields null, so no result objects are built.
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
