/*
 * Lists survivable processors and returns one ListSurvivableProcessor per row, filled under each
 * FID from ListSurvivableProcessor.getAllFIDs().
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement list Survivable Processor command
 *
 */
public class CListSurvivableProcessor extends OssiTableData
{
    private static final String CMD = "list survivable-processor";
    /**
     * Fetched once when the class initialises and shared by every instance, so the request and the
     * row mapping always use the same FID order.
     */
    private static final String[] FIDS = ListSurvivableProcessor.getAllFIDs();


    /**
     * Constructor
     * 
     * @param ossi ossi device
     */
    public CListSurvivableProcessor(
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
        final ListSurvivableProcessor result = new ListSurvivableProcessor();

        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
