package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change Secondary Username command
 *
 */
public class CChangeSecUserName extends OssiScalarData
{
    /**
     * The constructor appends nothing, so this text is sent exactly as written.
     */
    private static final String CMD = "change secondary-user-name  ";


    /**
     * Constructor
     * 
     * @param ossi Ossi device
     * @param fids fids
     * @param values values
     */
    public CChangeSecUserName(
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
