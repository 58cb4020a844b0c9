package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change Media Gateway command
 *
 */
public class CChangeMediaGateway extends OssiScalarData
{
    /**
     * Trailing space separates the media gateway number appended in the constructor.
     */
    private static final String CMD = "change media-gateway ";


    /**
     * @param ossi Ossi device
     * @param mediaGatewayNumber Media Gateway Number
     * @param fids string array of fids
     * @param values string array of values for the fids
     */
    public CChangeMediaGateway(
        final OssiTarget ossi,
        final String mediaGatewayNumber,
        final String[] fids,
        final String[] values)
    {
        // Gateway number "4" gives the command "change media-gateway 4".
        super(ossi, CMD + mediaGatewayNumber, fids, values);
    }


    /**
     * Every row yields null, so this command produces no result objects from the rows it receives.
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
