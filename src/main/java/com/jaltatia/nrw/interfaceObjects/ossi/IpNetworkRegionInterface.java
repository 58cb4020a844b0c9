/*
 * Declares the updatable settings of one IP network region: name, location and home domain, codec
 * set, UDP and near-end TCP port ranges, PHB and 802.1p values, direct-audio and hairpinning
 * options, RTCP and RSVP parameters, number handling, and indexed LSP, security procedure and
 * inter-region entries. Each property is a getter and setter pair. Every getter except getRegion
 * declares OssiNullException, and no setter declares any exception.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

public interface IpNetworkRegionInterface 
    extends OssiUpdatableInterface {

    public int     getRegion();
    public void    setRegion(int num);

    public String  getName() throws OssiNullException;
    public void    setName(String val);

    public String  getLocation() throws OssiNullException;
    public void    setLocation(String val);

    public String  getHomeDomain() throws OssiNullException;
    public void    setHomeDomain(String val);

    public int     getCodecSet() throws OssiNullException;
    public void    setCodecSet(int val);
    
    /**
     * Port ranges are two separate ints, min and max; nothing in the interface ties one to the
     * other.
     */
    public int     getUDPPortMin() throws OssiNullException;
    public void    setUDPPortMin(int val);
    
    public int     getUDPPortMax() throws OssiNullException;
    public void    setUDPPortMax(int val);
    
    public int     getCallCtrlPHB() throws OssiNullException;
    public void    setCallCtrlPHB(int val);
    
    public int     getAudioPHB() throws OssiNullException;
    public void    setAudioPHB(int val);
    
    public int     getVideoPHB() throws OssiNullException;
    public void    setVideoPHB(int val);
    
    public int     getCallCtrl8021p() throws OssiNullException;
    public void    setCallCtrl8021p(int val);
    
    public int     getAudio8021p() throws OssiNullException;
    public void    setAudio8021p(int val);

    public String  getIntraRgnIpDirectAudio() throws OssiNullException;
    public void    setIntraRgnIpDirectAudio(String val);

    public String  getInterRgnIpDirectAudio() throws OssiNullException;
    public void    setInterRgnIpDirectAudio(String val);
    
    public String  getIpAudioHairpinning() throws OssiNullException;
    public void    setIpAudioHairpinning(String val);
    
    /**
     * Several on/off options, such as RTCP reporting and RSVP, are typed as String, while the
     * near-end TCP socket option is a boolean.
     */
    public String  getRTCPReportEnabled() throws OssiNullException;
    public void    setRTCPReportEnabled(String val);

    public String  getUseDefaultSrvParams() throws OssiNullException;
    public void    setUseDefaultSrvParams(String val);

    /**
     * The server address is an IPv4 object rather than a string.
     */
    public IPv4    getSrvIpAddr() throws OssiNullException;
    public void    setSrvIpAddr(IPv4 val);

    public int     getSrvPort() throws OssiNullException;
    public void    setSrvPort(int val);

    public int     getRTCPReportPeriod() throws OssiNullException;
    public void    setRTCPReportPeriod(int val);

    public String  getRSVPEnabled() throws OssiNullException;
    public void    setRSVPEnabled(String val);

    public int     getRSVPRefreshRate() throws OssiNullException;
    public void    setRSVPRefreshRate(int val);

    public String  getRetryRSVPFailEnabled() throws OssiNullException;
    public void    setRetryRSVPFailEnabled(String val);

    public String  getRSVPProfile() throws OssiNullException;
    public void    setRSVPProfile(String val);

    public int     getRSVPUnreservedPHB() throws OssiNullException;
    public void    setRSVPUnreservedPHB(int val);

    public String  getIncomingLDNExt() throws OssiNullException;
    public void    setIncomingLDNExt(String val);

    public String  getCvrFullPubNumDel() throws OssiNullException;
    public void    setCvrFullPubNumDel(String val);

    public String  getCvrFullPubNumIns() throws OssiNullException;
    public void    setCvrFullPubNumIns(String val);

    public String  getMaxNumTrunksUse() throws OssiNullException;
    public void    setMaxNumTrunksUse(String val);

    /**
     * LSP and security procedure entries are addressed by index x in both the getter and the
     * setter.
     */
    public String  getLSP(int x) throws OssiNullException;
    public void    setLSP(int x, String val);

    public String  getSecurityProcedure(int x) throws OssiNullException;
    public void    setSecurityProcedure(int x, String val);

    public boolean getNearEndTCPSignalingSocket() throws OssiNullException;
    public void    setNearEndTCPSignalingSocket(boolean val);

    public int     getNearEndTCPPortMin() throws OssiNullException;
    public void    setNearEndTCPPortMin(int val);

    public int     getNearEndTCPPortMax() throws OssiNullException;
    public void    setNearEndTCPPortMax(int val);

    /**
     * Inter-region entries are read by index x, but the setter takes only the InterRegion value,
     * with no index.
     */
    public InterRegion getInterRegion(int x) throws OssiNullException;
    public void        setInterRegion(InterRegion val);

}
