/*
 * Holds IP network region values keyed by FID and builds two FID sets. getIntraRegionFIDs lists
 * the settings of one region: fixed FIDs plus server IP octets, LSP slots and security-processor
 * slots. getInterRegionFIDs lists, for each other region number, the FIDs that describe the
 * connection to that region. Every numbered FID is a prefix plus the hex text of a 1-based number,
 * except the server IP FIDs, which are taken whole from a table by octet.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.nrw.util.Hex;

public class IpNetworkRegion extends Data
{
    // some important numbers
    public static final int MAX_LSP = 6;
    /**
     * Upper region number used by the no-argument getInterRegionFIDs.
     */
    public static final int MAX_REGION = 250;
    /**
     * Number of intervening-region FIDs per connected region; it matches the four prefixes in
     * C_INTERVENING_RGNS_FID.
     */
    public static final int MAX_INTERVENING_RGN = 4;
    public static final int MAX_SECURITY_PROC = 4;

    private static final int NUM_IP_OCTETS = 4;

    // intra-region fields
    public static final String REGION_FID = "6802ff00"; 
    public static final String LOCATION_FID = "ec44ff00"; 
    public static final String NAME_FID = "6803ff00";
    public static final String HOME_DOMAIN_FID = "7008ff00"; 

    public static final String CODEC_SET_FID = "e809ff00"; 
    public static final String UDP_PORT_MIN_FID = "e80aff00"; 
    public static final String UDP_PORT_MAX_FID = "e80bff00"; 

    public static final String CALL_CTRL_PHB_VAL_FID = "6c01ff00";  // call control per-hop B value
    public static final String AUDIO_PHB_VAL_FID = "6c02ff00";      // audio per-hop B value
    public static final String VIDEO_PHB_VAL_FID = "7202ff00";      // video per-hop B value
    public static final String CALL_CTRL_802_1P_PRIORITY_FID = "6c03ff00";       // call control 802.1p priority
    public static final String AUDIO_802_1P_PRIORITY_FID = "6c04ff00";       // audio 802.1p priority

    public static final String INTRARGN_IP2IP_DIRECT_AUDIO_FID = "6804ff00";
    public static final String INTERRGN_IP2IP_DIRECT_AUDIO_FID = "6d00ff00"; 
    public static final String IP_AUDIO_HAIRPINNING_FID = "6805ff00";
    public static final String RTCP_REPORTING_ENABLED_FID = "6c07ff00";  
    public static final String USE_DEFAULT_SRV_PARAMS_FID = "6c06ff00";  

    /**
     * Each octet uses a complete FID with no appended number; getSrvIpAddrFID selects entry octet
     * minus one.
     */
    private static final String[] SRV_IP_ADDR_FID = {"e208ff01","e209ff02","e20aff03","e20bff04"};
    public static final String SRV_PORT_FID = "ec2cff00";  
    public static final String RTCP_REPORT_PERIOD_FID = "ec2dff00";  

    public static final String RSVP_ENABLED_FID = "6c0bff00";  
    public static final String RSVP_REFRESH_RATE_FID = "ec2eff00";
    public static final String RETRY_RSVP_FAILURE_ENABLED_FID = "6c09ff00";  
    public static final String RSVP_PROFILE_FID ="6c0aff00";
    public static final String RSVP_UNRESERVED_PHB_VAL_FID = "6c0cff00";  

    public static final String INCOMING_LDN_EXTENSION_FID ="7100ff01";  
    public static final String CVR_FULL_PUB_NUM_DELETE_FID = "f10fff01";  
    public static final String CVR_FULL_PUB_NUM_INSERT_FID = "7101ff01";  
    public static final String MAX_NUM_TRUNKS_USE_FID = "f10eff01";  
    private static final String LSP_FID = "6d01ff";
    private static final String SECURITY_PROC_FID = "7206ff";

    public static final String NEAR_END_TCP_SIGNALING_SOCKET_FID = "7400ff00";  
    public static final String NEAR_END_TCP_PORT_MIN_FID = "f401ff00";  
    public static final String NEAR_END_TCP_PORT_MAX_FID = "f402ff00";  

    // inter-region fields
    private static final String C_CODEC_SET_FID = "6806ff";  
    private static final String C_DIRECT_WAN_FID = "7001ff";  
    private static final String C_WAN_BW_FID = "7002ff";  
    private static final String C_WAN_LIMITS_FID = "7003ff";  
    /**
     * Here the prefix is chosen by the intervening-region order (1 to 4), and the connected region
     * number is appended to it.
     */
    private static final String[] C_INTERVENING_RGNS_FID = {"7004ff","7005ff","7006ff","7007ff"}; 
    private static final String C_DYNAMIC_CAC_FID = "f117ff";
    private static final String C_AGL_FID = "f901ff";
    private static final String C_IGAR_FID = "7102ff";


    public IpNetworkRegion() {}

    public static String[] getIntraRegionFIDs()
    {
        // The size 45 counts 17 fixed FIDs, 4 server IP octets, 2 server FIDs, 3 RSVP FIDs, 6
        // further fixed FIDs, 6 LSP slots, 4 security-processor slots and 3 near-end TCP FIDs.
        // Changing any part means changing this number.
        String[] fids = new String[45];
        int index = 0;

        fids[index++] = REGION_FID;
        fids[index++] = LOCATION_FID;
        fids[index++] = NAME_FID;
        fids[index++] = HOME_DOMAIN_FID;
        fids[index++] = CODEC_SET_FID;
        fids[index++] = UDP_PORT_MIN_FID;
        fids[index++] = UDP_PORT_MAX_FID;

        fids[index++] = CALL_CTRL_PHB_VAL_FID;
        fids[index++] = AUDIO_PHB_VAL_FID;
        fids[index++] = VIDEO_PHB_VAL_FID;
        fids[index++] = CALL_CTRL_802_1P_PRIORITY_FID;
        fids[index++] = AUDIO_802_1P_PRIORITY_FID;

        fids[index++] = INTRARGN_IP2IP_DIRECT_AUDIO_FID;
        fids[index++] = INTERRGN_IP2IP_DIRECT_AUDIO_FID;
        fids[index++] = IP_AUDIO_HAIRPINNING_FID;
        fids[index++] = RTCP_REPORTING_ENABLED_FID;
        fids[index++] = USE_DEFAULT_SRV_PARAMS_FID;

        int i;
        // Octets 1 to 4 are added in order; the loop bound NUM_IP_OCTETS must not exceed the four
        // table entries.
        for(i=1; i<=NUM_IP_OCTETS; i++)
            fids[index++] = getSrvIpAddrFID(i);

        fids[index++] = SRV_PORT_FID;
        fids[index++] = RTCP_REPORT_PERIOD_FID;

        fids[index++] = RSVP_ENABLED_FID;
        fids[index++] = RSVP_REFRESH_RATE_FID;
        fids[index++] = RETRY_RSVP_FAILURE_ENABLED_FID;

        fids[index++] = RSVP_PROFILE_FID;
        fids[index++] = RSVP_UNRESERVED_PHB_VAL_FID;
        fids[index++] = INCOMING_LDN_EXTENSION_FID;
        fids[index++] = CVR_FULL_PUB_NUM_DELETE_FID;
        fids[index++] = CVR_FULL_PUB_NUM_INSERT_FID;
        fids[index++] = MAX_NUM_TRUNKS_USE_FID;
        // The LSP slots 1 to 6 are followed by the security-processor slots 1 to 4, each numbered
        // FID built by prefix plus hex.
        for(i=1; i<=MAX_LSP; i++)
            fids[index++] = getLspFID(i);

        for(i=1; i<=MAX_SECURITY_PROC; i++)
            fids[index++] = getSecurityProcFID(i);

        fids[index++] = NEAR_END_TCP_SIGNALING_SOCKET_FID;
        fids[index++] = NEAR_END_TCP_PORT_MIN_FID;
        fids[index++] = NEAR_END_TCP_PORT_MAX_FID;

        return fids;
    }

    public static String[] getInterRegionFIDs()
    {
        // Covers regions 1 to 250, giving 11 times 250, or 2750, FIDs.
        return getInterRegionFIDs(1, MAX_REGION);
    }

    public static String[] getInterRegionFIDs(int begin, int end)
    {
        int range = end - begin + 1;
        // There are 11 FIDs per region: codec set, direct WAN, WAN bandwidth and WAN limits, then
        // four intervening regions, then dynamic CAC, IGAR and AGL. The array size must track this
        // count.
        String[] fids = new String[11*range];
        int index = 0;
        for(int i=begin; i<=end; i++)
        {
            fids[index++] = getConnCodecSetFID(i);
            fids[index++] = getDirectWanFID(i);
            fids[index++] = getWanBwFID(i);
            fids[index++] = getWanLimitsFID(i);
            // For region i, these four FIDs share the suffix i and differ only in the prefix
            // chosen by j.
            for(int j=1; j<=MAX_INTERVENING_RGN; j++)
                fids[index++] = getInterveningRgnsFID(i, j);
            fids[index++] = getDynamicCACFID(i);
            fids[index++] = getIGARFID(i);
            fids[index++] = getAGLFID(i);
        }
        return fids;
    }

    /**
     * Only octets 1 to 4 are valid; 0 or 5 throws ArrayIndexOutOfBoundsException.
     */
    public static String getSrvIpAddrFID(int octet)
    {
        return SRV_IP_ADDR_FID[octet - 1];
    }

    public static String getLspFID(int order)
    {
        return LSP_FID + Hex.toHexString(order);
    }

    public static String getSecurityProcFID(int order)
    {
        return SECURITY_PROC_FID + Hex.toHexString(order);
    }

    public static String getConnCodecSetFID(int rgn)
    {
        return C_CODEC_SET_FID + Hex.toHexString(rgn);
    }

    public static String getDirectWanFID(int rgn)
    {
        return C_DIRECT_WAN_FID + Hex.toHexString(rgn);
    }

    public static String getWanBwFID(int rgn)
    {
        return C_WAN_BW_FID + Hex.toHexString(rgn);
    }

    public static String getWanLimitsFID(int rgn)
    {
        return C_WAN_LIMITS_FID + Hex.toHexString(rgn);
    }

    /**
     * For example, rgn 5 with order 2 gives "7005ff" followed by the hex text for 5. An order
     * outside 1 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static String getInterveningRgnsFID(int rgn, int order)
    {
        return C_INTERVENING_RGNS_FID[order - 1] + Hex.toHexString(rgn);
    }

    public static String getDynamicCACFID(int rgn)
    {
        return C_DYNAMIC_CAC_FID + Hex.toHexString(rgn);
    }

    public static String getAGLFID(int rgn)
    {
        return C_AGL_FID + Hex.toHexString(rgn);
    }

    public static String getIGARFID(int rgn)
    {
        return C_IGAR_FID + Hex.toHexString(rgn);
    }
}
