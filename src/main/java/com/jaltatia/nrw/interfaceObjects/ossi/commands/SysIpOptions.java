/*
 * Holds system IP option values keyed by FID. getAllFIDs lists four RTCP server IP octet FIDs,
 * each taken whole from a table, then the port FID and the report period FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class SysIpOptions extends Data 
{
    private static final int NUM_IP_OCTETS = 4;

    private static final String[] RTCP_SRV_IP_FID = {"e208ff01","e209ff02","e20aff03","e20bff04"};
    public static final String RTCP_SRV_PORT_FID = "ec2cff00";
    public static final String RTCP_REPORT_PERIOD_FID = "ec2dff00";

    public SysIpOptions(){}

    public static String[] getAllFIDs()
    {
        // The size 6 is four octet FIDs plus the port and report period FIDs.
        String[] allFIDs = new String[NUM_IP_OCTETS+2];
        int index = 0;
        for(int i=1; i<=NUM_IP_OCTETS; i++)
            allFIDs[index++] = getRtcpSrvIpFID(i);
        allFIDs[index++] = RTCP_SRV_PORT_FID;
        allFIDs[index++] = RTCP_REPORT_PERIOD_FID;
        return allFIDs;
    }

    /**
     * Only octets 1 to 4 are valid; other values throw ArrayIndexOutOfBoundsException.
     */
    public static String getRtcpSrvIpFID(int octet)
    {
        return RTCP_SRV_IP_FID[octet - 1];
    }

}
