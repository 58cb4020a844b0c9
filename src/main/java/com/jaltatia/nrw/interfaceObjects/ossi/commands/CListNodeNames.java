/*
 * Lists node names with the fixed command "list node-names v4" and converts each returned row into
 * a ListNodeNames keyed by every ListNodeNames FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement list Node Names command
 *
 */
public class CListNodeNames extends OssiTableData
{
    private static final String CMD = "list node-names v4";
    private static final String[] FIDS = ListNodeNames.getAllFIDs();


    /**
     * Constructor
     * 
     * @param ossi ossi device
     */
    public CListNodeNames(
        final OssiTarget ossi)
    {
        super(ossi, CMD, FIDS);
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final ListNodeNames result = new ListNodeNames();

        // Values are assigned by position, so the row layout must follow the order of FIDS as sent
        // with the command.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
