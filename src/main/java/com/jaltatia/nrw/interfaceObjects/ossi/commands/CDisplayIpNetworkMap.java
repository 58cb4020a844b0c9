/*
 * Issues "display ip-network-map" with a caller-chosen FID list and converts each returned row
 * into an IpNetworkMap. Unlike the fixed-FID commands, the list is kept per instance.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.eagle.device.ossi.OssiTableData;
import com.jaltatia.eagle.device.ossi.OssiTarget;

/**
 * Implement display ip network map command
 * 
 *
 */
public class CDisplayIpNetworkMap extends OssiTableData
{
    private static final String CMD = "display ip-network-map";
    private final String[] m_fids;


    /**
     * Constructor
     * @param ossi OssiDevice
     * @param fids List of fields
     */
    public CDisplayIpNetworkMap(
        final OssiTarget ossi,
        final String[] fids)
    {
        super(ossi, CMD, fids);
        // Stored by reference so processRow indexes rows with the same array sent to super;
        // changing it afterward would misalign the mapping.
        m_fids = fids;
    }


    @Override
    protected Object processRow(
        final String[] row,
        final boolean totalData,
        final boolean metaFids)
    {
        final IpNetworkMap result = new IpNetworkMap();

        for (int ii = 0; ii < m_fids.length; ii++)
        {
            result.setData(m_fids[ii], strValue(row[ii]));
        }
     
        return result;
    }
}
