/*
 * Lists the whole system configuration and maps each returned row into a SysConfig keyed by all
 * SysConfig FIDs.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement list Configuration command
 *
 */
public class CListConfiguration extends OssiTableData
{
    private static final String CMD = "list configuration ";
    private static final String ALL = "all";
    private static final String[] FIDS = SysConfig.getAllFIDs();


    /**
     * Constructor
     * 
     * @param ossi ossi device
     */
    public CListConfiguration(
        final OssiTarget ossi)
    {
        // CMD ends in a space so appending ALL gives "list configuration all".
        super(ossi, CMD + ALL, FIDS);
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final SysConfig result = new SysConfig();

        // One SysConfig per row; cell ii is stored under FIDS[ii], so rows need at least
        // FIDS.length cells.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }


}
