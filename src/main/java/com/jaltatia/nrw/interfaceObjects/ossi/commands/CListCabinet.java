/*
 * Lists all cabinets and returns one Cabinet per row; unlike CDisplayCabinet it sends no cabinet
 * number but uses the same three Cabinet FIDs.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement List Cabinet command.
 *
 */
public class CListCabinet extends OssiTableData
{
    private static final String CMD = "list cabinet";
    private static final String[] FIDS = Cabinet.getAllFIDs();

    
    /**
     * Constructor
     * 
     * @param ossi Interface device
     */
    public CListCabinet(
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
        final Cabinet result = new Cabinet();

        // Each row yields its own Cabinet with number, layout and network region set from cells 0,
        // 1 and 2.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
