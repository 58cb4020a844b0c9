/*
 * Displays one IP network region, e.g. "display ip-network-region 3" for regionNumber "3",
 * requesting only the caller's FIDs and turning each returned row into an IpNetworkRegion.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement display Network region command.
 * 
 *
 */
public class CDisplayIpNetworkRegion extends OssiTableData
{
    private static final String CMD = "display ip-network-region ";
    private final String[] m_fids;


    /**
     * Constructor
     * 
     * @param ossi Ossi interface
     * @param regionNumber Region Number
     * @param fids String array of fids
     */
    public CDisplayIpNetworkRegion(
        final OssiTarget ossi,
        final String regionNumber,
        final String[] fids)
    {
        super(ossi, CMD + regionNumber, fids);
        // Held by reference so processRow indexes cells with the same FID order sent to super.
        m_fids = fids;
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final IpNetworkRegion result = new IpNetworkRegion();

        // With an empty fids array the loop is skipped and an IpNetworkRegion with nothing set is
        // returned.
        for (int ii = 0; ii < m_fids.length; ii++)
        {
            result.setData(m_fids[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
