/*
 * Issues "display ip-codec-set " followed by the set number, such as "display ip-codec-set 2", and
 * converts each returned row into an IpCodecSet keyed by the FIDs from IpCodecSet.getAllFIDs().
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement Display IP Codec Set command.
 *
 */
public class CDisplayIpCodecSet extends OssiTableData
{
    private static final String CMD = "display ip-codec-set ";
    private static final String[] FIDS = IpCodecSet.getAllFIDs();


    /**
     * @param ossi OssiTarget instance
     * @param codecNum ip codec set number
     */
    public CDisplayIpCodecSet(
        final OssiTarget ossi,
        final String codecNum)
    {
        super(ossi, CMD + codecNum, FIDS);
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final IpCodecSet result = new IpCodecSet();

        // Values are matched to FIDs purely by position, so a row shorter than FIDS throws
        // ArrayIndexOutOfBoundsException.
        for (int ii = 0; ii < FIDS.length; ii++)
        {
            result.setData(FIDS[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
