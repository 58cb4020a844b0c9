package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiScalarData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Change Node Names of type ip command
 *
 */
public class CChangeNodeNamesIP extends OssiScalarData
{
    /**
     * Trailing space separates the node name appended in the constructor.
     */
    private static final String CMD = "change node-names ip ";


    /**
     * Constructor
     * 
     * @param ossi ossi device
     * @param name node name
     * @param fids fids
     * @param values values
     */
    public CChangeNodeNamesIP(
        final OssiTarget ossi,
        final String name,
        final String[] fids,
        final String[] values)
    {
        // Node name "procr" gives the command "change node-names ip procr".
        super(ossi, CMD + name, fids, values);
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
