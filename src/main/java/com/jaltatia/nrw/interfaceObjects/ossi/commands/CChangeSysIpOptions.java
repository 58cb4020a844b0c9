package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change System Parameters Ip Options command
 *
 */
public class CChangeSysIpOptions extends OssiScalarData
{
    /**
     * No trailing space, because this command takes no argument and is sent exactly as written.
     */
    private static final String CMD = "change system-parameters ip-options";


    /**
     * @param ossi ossi device
     * @param fids string array of fids
     * @param values string array of values for the fids
     */
    public CChangeSysIpOptions(
        final OssiTarget ossi,
        final String[] fids,
        final String[] values)
    {
        // The fids and values pair up by position, as in the other change commands.
        super(ossi, CMD, fids, values);
    }


    /**
     * Every row yields null, so this command builds no result objects.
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
