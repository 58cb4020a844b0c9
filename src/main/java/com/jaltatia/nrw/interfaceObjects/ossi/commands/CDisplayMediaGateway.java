/*
 * Displays a single media gateway, e.g. "display media-gateway 1", and returns one MediaGateway
 * per returned row, filled under every FID from MediaGateway.getAllFIDs().
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Display Media Gateway command.
 *
 */
public class CDisplayMediaGateway extends OssiTableData
{
    private static final String CMD = "display media-gateway ";
    private static final String[] FIDS = MediaGateway.getAllFIDs();


    /**
     * @param ossi OssiTarget instance
     * @param mediaNum Media Gateway Number
     */
    public CDisplayMediaGateway(
        final OssiTarget ossi,
        final String mediaNum)
    {
        super(ossi, CMD + mediaNum, FIDS);
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final MediaGateway result = new MediaGateway();

        // Assumes row cells arrive in the order FIDS was sent; a row with fewer than FIDS.length
        // entries throws ArrayIndexOutOfBoundsException.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
