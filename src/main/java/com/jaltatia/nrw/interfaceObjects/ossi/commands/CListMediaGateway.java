/*
 * Lists all media gateways and returns one MediaGateway per row, requesting the same full FID list
 * that CDisplayMediaGateway uses for a single gateway.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement List Media Gateway command.
 *
 */
public class CListMediaGateway extends OssiTableData
{
    private static final String CMD = "list media-gateway";
    private static final String[] FIDS = MediaGateway.getAllFIDs();
    
    /**
     * @param ossi OssiTarget instance
     */
    public CListMediaGateway(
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
        final MediaGateway result = new MediaGateway();

        // Cell ii lands under FIDS[ii]; a row shorter than FIDS throws
        // ArrayIndexOutOfBoundsException.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
