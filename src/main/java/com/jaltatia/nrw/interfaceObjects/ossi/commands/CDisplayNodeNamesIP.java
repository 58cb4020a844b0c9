/*
 * Looks up one IP node name, e.g. "display node-names ip " plus the name, and turns each returned
 * row into a NodeNamesIP keyed by all NodeNamesIP FIDs.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Class to implement Display Node Names of type ip command.
 *
 */
public class CDisplayNodeNamesIP extends OssiTableData
{
    private static final String CMD = "display node-names ip ";
    private static final String[] FIDS = NodeNamesIP.getAllFIDs();


    /**
     * Constructor
     * 
     * @param ossi Ossi device
     * @param name Name 
     */
    public CDisplayNodeNamesIP(
        final OssiTarget ossi,
        final String name)
    {
        // The name is appended as given, directly after the trailing space of CMD.
        super(ossi, CMD + name, FIDS);
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final NodeNamesIP result = new NodeNamesIP();

        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
