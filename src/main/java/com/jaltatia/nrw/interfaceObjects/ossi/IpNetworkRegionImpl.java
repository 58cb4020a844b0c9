/*
 * Keeps a local set of one IP network region's settings, keyed by field id, and moves it to and
 * from the remote system with OSSI display and change commands. display() clears the set and fills
 * it over several retrieve rounds, storing every value it loads as unmodified. The typed getters
 * read entries through getFidValue, and the public setters store entries flagged as modified.
 * change() sends only the modified entries in one CChangeIpNetworkRegion command. Per-destination
 * connection settings travel as InterRegion objects, whose dependent fields are read or written
 * only when the codec set and direct-WAN values make them apply.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeIpNetworkRegion;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplayIpNetworkRegion;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.IpNetworkRegion;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance serves the region number set with setRegion. Set it before calling display() or
 * change(), because both send getRegion() as the command target. add() and remove() are refused,
 * so this class can only read and alter an existing region.
 */
public class IpNetworkRegionImpl 
extends OssiBase 
implements IpNetworkRegionInterface {
  
  /**
   * Labels passed to getFidValue along with each key, built as this prefix plus a field name, e.g.
   * "ip-network-region: Name". display() and change() also start their error messages with this
   * prefix.
   */
  private static final String IP_NETWORK_REGION      =   "ip-network-region: ";
  private static final String NAME                   =   "Name";
  private static final String LOCATION               =   "Location";
  private static final String HOME_DOMAIN            =   "HomeDomain";
  private static final String CODEC_SET              =   "CodecSet ";
  private static final String UDP_PORT_MIN           =   "UDPPortMin";
  private static final String UDP_PORT_MAX           =   "UDPPortMax";
  private static final String CALL_CTRL_PHB          =   "CallCtrlPHB";
  private static final String AUDIO_PHB              =   "AudioPHB";
  private static final String VIDEO_PHB              =   "VideoPHB";
  private static final String CALL_CTRL_802_1P       =   "CallCtrl802.1p";
  private static final String AUDIO_802_1P           =   "Audio802.1p";
  private static final String INTRARGN_IP_DIRECT_AUDIO= "IntraRgnIpDirectAudio";
  private static final String INTERRGN_IP_DIRECT_AUDIO= "InterRgnIpDirectAudio";
  private static final String IP_AUDIO_HAIRPINNING   =   "IpAudioHairpinning";
  private static final String RTCP_REPORTING_ENABLED =   "RTCPReportEnabled";
  private static final String USE_DEFAULT_SRV_PARAMS =   "UseDefaultSrvParams";
  /**
   * The getters append the octet number 1 to 4 to this label, e.g. "ip-network-region: SrvIpAddr:
   * octet# 3".
   */
  private static final String SRV_IP_ADDR            =   "SrvIpAddr: octet# ";
  private static final String SRV_PORT               =   "SrvPort";
  private static final String RTCP_REPORT_PERIOD     =   "RTCPReportPeriod";
  private static final String RSVP_ENABLED           =   "RSVPEnabled";
  private static final String RSVP_REFRESH_RATE      =   "RSVPRefreshRate";
  private static final String RETRY_RSVP_FAIL_ENABLED=   "RetryRSVPFailEnabled";
  private static final String RSVP_PROFILE           =   "RSVPProfile";
  private static final String RSVP_UNRESERVED_PHB    =   "RSVPUnreservedPHB";
  private static final String INCOMING_LDN_EXTENSION =   "IncomingLDNExt";
  private static final String CVR_FULL_PUB_NUM_DELETE=   "CvrFullPubNumDel";
  private static final String CVR_FULL_PUB_NUM_INSERT=   "CvrFullPubNumIns";
  private static final String MAX_NUM_TRUNKS_USE     =   "MaxNumTrunksUse";
  /**
   * getLSP and getSecurityProcedure append the order number to these two labels, so getLSP(2) uses
   * "ip-network-region: BackupSvr: 2".
   */
  private static final String LSP                    =   "BackupSvr: ";
  private static final String SECURITY_PROCEDURE     =   "SecurityProcedure: ";
  private static final String NEAR_END_TCP_SIGNALING_SOCKET = "NearEndTCPSignalingSocket";
  private static final String NEAR_END_TCP_PORT_MIN  =   "NearEndTCPPortMin";
  private static final String NEAR_END_TCP_PORT_MAX  =   "NearEndTCPPortMax";
  
  /**
   * Labels for per-destination connection fields. The getter appends the destination region to
   * each one. The intervening-region label is built as its index, then C_DST_RGN, then the
   * destination, e.g. "ip-network-region: InterveningRgn: 2 DstRgn#5".
   */
  private static final String C_DST_RGN             =   " DstRgn#";
  private static final String C_CODEC_SET           =   "CodecSet: DstRgn#";
  private static final String C_DIRECT_WAN          =   "DirectWan: DstRgn#";
  private static final String C_WAN_BW              =   "WanBw: DstRgn#";
  private static final String C_WAN_LIMITS          =   "WanLimits: DstRgn#";
  private static final String C_INTERVENING_RGN     =   "InterveningRgn: ";
  private static final String C_DYNAMIC_CAC         =   "DynamicCAC: DstRgn#";
  private static final String C_AGL                 =   "AGL: DstRgn#";
  private static final String C_IGAR                =   "IGAR: DstRgn#";
     
  /**
   * Region this object targets. display() and change() send it as decimal text, and their error
   * messages include it. No range check is made here.
   */
  private int m_region;
  
  public int getRegion() {
    return m_region;
  }
  
  public void setRegion(int num) {
    m_region = num;
  }
  
  public String getName()
  throws OssiNullException {
    return getFidValue("6803ff00", 
        IP_NETWORK_REGION+NAME);
  }
  
  /**
   * Public setters pass modified=true, which marks the entry for the next change(). display()
   * calls the private overloads with false, so values read back from the system are stored without
   * being marked.
   */
  public void setName(String name) {
    setName(name, true);
  }
  
  private void setName(String name, boolean modified) {
    setFidValue("6803ff00", name, modified);
  }
  
  public String getLocation()
  throws OssiNullException {
    return getFidValue("ec44ff00", 
        IP_NETWORK_REGION+LOCATION);
  }
  
  public void setLocation(String loc) {
    setLocation(loc, true);
  }
  
  private void setLocation(String loc, boolean modified) {
    setFidValue("ec44ff00", loc, modified);
  }

  public String getHomeDomain()
  throws OssiNullException {
    return getFidValue("7008ff00", 
        IP_NETWORK_REGION+HOME_DOMAIN);
  }

  public void setHomeDomain(String value) {
    setHomeDomain(value, true);
  }
  
  private void setHomeDomain(String value, boolean modified) {
    setFidValue("7008ff00", value, modified);
  }

  /**
   * Integer getters parse the stored text with Integer.parseInt. An empty or non-numeric stored
   * value therefore throws NumberFormatException, not OssiNullException.
   */
  public int getCodecSet()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("e809ff00", 
        IP_NETWORK_REGION+CODEC_SET));
  }

  /**
   * Stores the decimal text of the value, e.g. 3 is stored as "3", the same form display() loads.
   */
  public void setCodecSet(int value) {
    setCodecSet(String.valueOf(value), true);
  }
  
  private void setCodecSet(String value, boolean modified) {
    setFidValue("e809ff00", value, modified);
  }
  
  public int getUDPPortMin()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("e80aff00", 
        IP_NETWORK_REGION+UDP_PORT_MIN));
  }
  
  public void setUDPPortMin(int value) {
    setUDPPortMin(String.valueOf(value), true);
  }
  
  private void setUDPPortMin(String value, boolean modified) {
    setFidValue("e80aff00", value, modified);
  }
  
  public int getUDPPortMax()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("e80bff00", 
        IP_NETWORK_REGION+UDP_PORT_MAX));
  }
  
  public void setUDPPortMax(int value) {
    setUDPPortMax(String.valueOf(value), true);
  }
  
  private void setUDPPortMax(String value, boolean modified) {
    setFidValue("e80bff00", value, modified);
  }
  
  public int getCallCtrlPHB()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("6c01ff00", 
        IP_NETWORK_REGION+CALL_CTRL_PHB));
  }
  
  public void setCallCtrlPHB(int value) {
    setCallCtrlPHB(String.valueOf(value), true);
  }
  
  private void setCallCtrlPHB(String value, boolean modified) {
    setFidValue("6c01ff00", value, modified);
  }
  
  public int getAudioPHB()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("6c02ff00", 
        IP_NETWORK_REGION+AUDIO_PHB));
  }
  
  public void setAudioPHB(int value) {
    setAudioPHB(String.valueOf(value), true);
  }
  
  private void setAudioPHB(String value, boolean modified) {
    setFidValue("6c02ff00", value, modified);
  }
  
  public int getVideoPHB()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("7202ff00", 
        IP_NETWORK_REGION+VIDEO_PHB));
  }
  
  public void setVideoPHB(int value) {
    setVideoPHB(String.valueOf(value), true);
  }
  
  private void setVideoPHB(String value, boolean modified) {
    setFidValue("7202ff00", value, modified);
  }
  
  public int getCallCtrl8021p()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("6c03ff00",
        IP_NETWORK_REGION+CALL_CTRL_802_1P));
  }
  
  public void setCallCtrl8021p(int value) {
    setCallCtrl8021p(String.valueOf(value), true);
  }
  
  private void setCallCtrl8021p(String value, boolean modified) {
    setFidValue("6c03ff00", value, modified);
  }
  
  public int getAudio8021p()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("6c04ff00",
        IP_NETWORK_REGION+AUDIO_802_1P));
  }
  
  public void setAudio8021p(int value) {
    setAudio8021p(String.valueOf(value), true);
  }
  
  private void setAudio8021p(String value, boolean modified) {
    setFidValue("6c04ff00", value, modified);
  }
  
  /**
   * String-valued fields such as this one are returned exactly as stored, with no parsing or case
   * change.
   */
  public String getIntraRgnIpDirectAudio()
  throws OssiNullException {
    return getFidValue("6804ff00", 
        IP_NETWORK_REGION+INTRARGN_IP_DIRECT_AUDIO);
  }
  
  public void setIntraRgnIpDirectAudio(String value) {
    setIntraRgnIpDirectAudio(value, true);
  }
  
  private void setIntraRgnIpDirectAudio(String value, boolean modified) {
    setFidValue("6804ff00", value, modified);
  }
  
  public String getInterRgnIpDirectAudio()
  throws OssiNullException {
    return getFidValue("6d00ff00",
        IP_NETWORK_REGION+INTERRGN_IP_DIRECT_AUDIO);
  }
  
  public void setInterRgnIpDirectAudio(String value) {
    setInterRgnIpDirectAudio(value, true);
  }
  
  private void setInterRgnIpDirectAudio(String value, boolean modified) {
    setFidValue("6d00ff00", value,
        modified);
  }
  
  public String getIpAudioHairpinning()
  throws OssiNullException {
    return getFidValue("6805ff00",
        IP_NETWORK_REGION+IP_AUDIO_HAIRPINNING);
  }
  
  public void setIpAudioHairpinning(String value) {
    setIpAudioHairpinning(value, true);
  }
  
  private void setIpAudioHairpinning(String value, boolean modified) {
    setFidValue("6805ff00", value,
            modified);
  }
  
  public String getRTCPReportEnabled()
  throws OssiNullException {
    return getFidValue("6c07ff00", 
        IP_NETWORK_REGION+RTCP_REPORTING_ENABLED);
  }
  
  public void setRTCPReportEnabled(String value) {
    setRTCPReportEnabled(value, true);
  }
  
  private void setRTCPReportEnabled(String value, boolean modified) {
    setFidValue("6c07ff00", 
        value, modified);
  }
  
  public String getUseDefaultSrvParams()
  throws OssiNullException {
    return getFidValue("6c06ff00", 
        IP_NETWORK_REGION+USE_DEFAULT_SRV_PARAMS);
  }
  
  public void setUseDefaultSrvParams(String value) {
    setUseDefaultSrvParams(value, true);
  }
  
  private void setUseDefaultSrvParams(String value, boolean modified) {
    setFidValue("6c06ff00", value, modified);
  }
  
  /**
   * Reads the four octets from four separate keys, numbered 1 to 4 through getSrvIpAddrFID, and
   * builds one IPv4 from them. If any single octet read fails, the whole call fails.
   */
  public IPv4 getSrvIpAddr()
  throws OssiNullException {
    return new IPv4(
        getFidValue(IpNetworkRegion.getSrvIpAddrFID(1),
            IP_NETWORK_REGION+SRV_IP_ADDR+"1"),
        getFidValue(IpNetworkRegion.getSrvIpAddrFID(2),
            IP_NETWORK_REGION+SRV_IP_ADDR+"2"),
        getFidValue(IpNetworkRegion.getSrvIpAddrFID(3),
            IP_NETWORK_REGION+SRV_IP_ADDR+"3"),
        getFidValue(IpNetworkRegion.getSrvIpAddrFID(4),
            IP_NETWORK_REGION+SRV_IP_ADDR+"4"), true);
  }
  
  /**
   * Writes all four octets as modified, each under its own key, with octet i taken from
   * ip.getOctet(i). A null ip throws NullPointerException before anything is stored.
   */
  public void setSrvIpAddr(IPv4 ip) {
    for (int i = 1; i <= 4; i++)
      setSrvIpAddr(i, ip.getOctet(i), true);
  }
  
  private void setSrvIpAddr(int octet, String value, boolean modified) {
    setFidValue(IpNetworkRegion.getSrvIpAddrFID(octet), value, modified);
  }
  
  public int getSrvPort()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("ec2cff00", 
        IP_NETWORK_REGION+SRV_PORT));
  }
  
  public void setSrvPort(int value) {
    setSrvPort(String.valueOf(value), true);
  }
  
  private void setSrvPort(String value, boolean modified) {
    setFidValue("ec2cff00", value, modified);
  }
  
  public int getRTCPReportPeriod()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("ec2dff00", 
        IP_NETWORK_REGION+RTCP_REPORT_PERIOD));
  }
  
  public void setRTCPReportPeriod(int secs) {
    setRTCPReportPeriod(String.valueOf(secs), true);
  }
  
  private void setRTCPReportPeriod(String secs, boolean modified) {
    setFidValue("ec2dff00", secs, modified);
  }
  
  public String getRSVPEnabled()
  throws OssiNullException {
    return getFidValue("6c0bff00", 
        IP_NETWORK_REGION+RSVP_ENABLED);
  }
  
  public void setRSVPEnabled(String value) {
    setRSVPEnabled(value, true);
  }
  
  private void setRSVPEnabled(String value, boolean modified) {
    setFidValue("6c0bff00", value, modified);
  }
  
  public int getRSVPRefreshRate()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("ec2eff00", 
        IP_NETWORK_REGION+RSVP_REFRESH_RATE));
  }
  
  public void setRSVPRefreshRate(int secs) {
    setRSVPRefreshRate(String.valueOf(secs), true);
  }
  
  private void setRSVPRefreshRate(String secs, boolean modified) {
    setFidValue("ec2eff00", secs, modified);
  }
  
  public String getRetryRSVPFailEnabled()
  throws OssiNullException {
    return getFidValue("6c09ff00",
        IP_NETWORK_REGION+RETRY_RSVP_FAIL_ENABLED);
  }
  
  public void setRetryRSVPFailEnabled(String value) {
    setRetryRSVPFailEnabled(value, true);
  }
  
  private void setRetryRSVPFailEnabled(String value, boolean modified) {
    setFidValue("6c09ff00",
        value, modified);
  }
  
  public String getRSVPProfile()
  throws OssiNullException {
    return getFidValue("6c0aff00", 
        IP_NETWORK_REGION+RSVP_PROFILE);
  }
  
  public void setRSVPProfile(String value) {
    setRSVPProfile(value, true);
  }
  
  private void setRSVPProfile(String value, boolean modified) {
    setFidValue("6c0aff00", value, modified);
  }
  
  public int getRSVPUnreservedPHB()
  throws OssiNullException {
    return Integer.parseInt(getFidValue("6c0cff00", 
        IP_NETWORK_REGION+RSVP_UNRESERVED_PHB));
  }
  
  public void setRSVPUnreservedPHB(int value) {
    setRSVPUnreservedPHB(String.valueOf(value), true);
  }
  
  private void setRSVPUnreservedPHB(String value, boolean modified) {
    setFidValue("6c0cff00", value, modified);
  }

  public String getIncomingLDNExt()
  throws OssiNullException {
    return getFidValue("7100ff01",
        IP_NETWORK_REGION+INCOMING_LDN_EXTENSION);
  }
  
  public void setIncomingLDNExt(String ext) {
    setIncomingLDNExt(ext, true);
  }
  
  private void setIncomingLDNExt(String ext, boolean modified) {
    setFidValue("7100ff01", ext, modified);
  }
  
  public String getCvrFullPubNumDel()
  throws OssiNullException {
    return getFidValue("f10fff01",
        IP_NETWORK_REGION+CVR_FULL_PUB_NUM_DELETE);
  }
  
  public void setCvrFullPubNumDel(String num) {
    setCvrFullPubNumDel(num, true);
  }
  
  private void setCvrFullPubNumDel(String num, boolean modified) {
    setFidValue("f10fff01", num, modified);
  }
  
  public String getCvrFullPubNumIns()
  throws OssiNullException {
    return getFidValue("7101ff01",
        IP_NETWORK_REGION+CVR_FULL_PUB_NUM_INSERT);
  }
  
  public void setCvrFullPubNumIns(String digits) {
    setCvrFullPubNumIns(digits, true);
  }
  
  private void setCvrFullPubNumIns(String digits, boolean modified) {
    setFidValue("7101ff01", digits, modified);
  }
  
  public String getMaxNumTrunksUse()
  throws OssiNullException {
    return getFidValue("f10eff01",
        IP_NETWORK_REGION+MAX_NUM_TRUNKS_USE);
  }
  
  public void setMaxNumTrunksUse(String num) {
    setMaxNumTrunksUse(num, true);
  }
  
  private void setMaxNumTrunksUse(String num, boolean modified) {
    setFidValue("f10eff01", num, modified);
  }
  
  /**
   * order selects one backup-server slot and is passed unchecked to getLspFID. display() loads
   * slots 1 to MAX_LSP.
   */
  public String getLSP(int order)
  throws OssiNullException {
    return getFidValue(IpNetworkRegion.getLspFID(order),
        IP_NETWORK_REGION + LSP + order);
  }
  
  public void setLSP(int order, String value) {
    setLSP(order, value, true);
  }
  
  private void setLSP(int order, String value, boolean modified) {
    setFidValue(IpNetworkRegion.getLspFID(order), value, modified);
  }
  
  /**
   * order selects one security-procedure slot and is not range-checked here. display() loads slots
   * 1 to MAX_SECURITY_PROC.
   */
  public String getSecurityProcedure(int order)
  throws OssiNullException {
    return getFidValue(IpNetworkRegion.getSecurityProcFID(order),
        IP_NETWORK_REGION + SECURITY_PROCEDURE + order);
  }
  
  public void setSecurityProcedure(int order, String proc) {
    setSecurityProcedure(order, proc, true);
  }
    
  private void setSecurityProcedure(int order, String value, boolean modified) {
    setFidValue(IpNetworkRegion.getSecurityProcFID(order), value, modified);
  }
  
  /**
   * Only "y", in either case, yields true. "Y" gives true, while "n", "" or any other text gives
   * false. A null stored value would throw NullPointerException at equalsIgnoreCase.
   */
  public boolean getNearEndTCPSignalingSocket()
  throws OssiNullException {
    String tmp = getFidValue("7400ff00", IP_NETWORK_REGION+NEAR_END_TCP_SIGNALING_SOCKET);
    return tmp.equalsIgnoreCase("y")? true: false;
  }
  
  /**
   * Stores "y" or "n", the two forms the getter tells apart.
   */
  public void setNearEndTCPSignalingSocket(boolean onOff) {
    setNearEndTCPSignalingSocket(onOff? "y": "n", true);
  }
  
  private void setNearEndTCPSignalingSocket(String value, boolean modified) {
    setFidValue("7400ff00", 
        value, modified);
  }
  
  public int getNearEndTCPPortMin()
  throws OssiNullException {
    // Parsed the same way as the other integer getters, so a non-numeric stored port throws
    // NumberFormatException.
    String tmp = getFidValue("f401ff00", IP_NETWORK_REGION+NEAR_END_TCP_PORT_MIN);
    return Integer.parseInt(tmp);
  }
  
  public void setNearEndTCPPortMin(int port) {
    setNearEndTCPPortMin(String.valueOf(port), true);
  }
  
  private void setNearEndTCPPortMin(String value, boolean modified) {
    setFidValue("f401ff00", value, modified);
  }
  
  public int getNearEndTCPPortMax()
  throws OssiNullException {
    String tmp = getFidValue("f402ff00", IP_NETWORK_REGION+NEAR_END_TCP_PORT_MAX);
    return Integer.parseInt(tmp);
  }
  
  public void setNearEndTCPPortMax(int port) {
    setNearEndTCPPortMax(String.valueOf(port), true);
  }
  
  private void setNearEndTCPPortMax(String value, boolean modified) {
    setFidValue("f402ff00", value, modified);
  }
  
  /**
   * Builds an InterRegion for destination rgn from the stored codec set, then reads only the
   * fields that apply to it. Each read goes through getFidValue, so a field that was never loaded
   * or set fails the call with OssiNullException.
   */
  public InterRegion getInterRegion(int rgn)
  throws OssiNullException {
    InterRegion result = new InterRegion(rgn, getFidValue(
        IpNetworkRegion.getConnCodecSetFID(rgn),
        IP_NETWORK_REGION + C_CODEC_SET + rgn));
    // A deleted connection carries only its codec set value, and none of its dependent fields are
    // read.
    if (!result.isDeleted()) {
      result.setDirectWAN(
          getFidValue(IpNetworkRegion.getDirectWanFID(rgn),
              IP_NETWORK_REGION + C_DIRECT_WAN + rgn));
      // A direct-WAN link has bandwidth, limits, dynamic CAC and AGL. Any other link has its
      // intervening-region list instead.
      if (result.isDirectWAN()) {
        result.setWanBwLimits(
            getFidValue(IpNetworkRegion.getWanBwFID(rgn),
                IP_NETWORK_REGION + C_WAN_BW + rgn),
            getFidValue(IpNetworkRegion.getWanLimitsFID(rgn),
                IP_NETWORK_REGION + C_WAN_LIMITS + rgn));
        result.setDynamicCAC(getFidValue(
            IpNetworkRegion.getDynamicCACFID(rgn),
            IP_NETWORK_REGION + C_DYNAMIC_CAC + rgn));
          
        // The AGL value is logged at debug level, together with the key and label used, before it
        // is stored in the result.
        final String aglVal = getFidValue(IpNetworkRegion.getAGLFID(rgn),
                                    IP_NETWORK_REGION + C_AGL + rgn);
        getLogger().debug(this, "getFidValue(IpNetworkRegion.getAGLFID(" 
                            + rgn + ")," 
                            + IP_NETWORK_REGION + C_AGL + rgn + ")...." 
                            + aglVal );
        result.setAGL(aglVal);
      } else {
        // Reads intervening regions 1 to MAX_INTERVENING_RGN. AGL does not apply to these links,
        // so it is set to the empty string.
        for (int i = 1; i <= IpNetworkRegion.MAX_INTERVENING_RGN; i++)
          result.setInterveningRgn(i, getFidValue(
              IpNetworkRegion.getInterveningRgnsFID(rgn, i), 
              IP_NETWORK_REGION + C_INTERVENING_RGN + i +
              C_DST_RGN + rgn));
        result.setAGL("");
      }
      // IGAR is read for every connection that is not deleted, whether it is direct or not.
      result.setIGAR(getFidValue(IpNetworkRegion.getIGARFID(rgn),
          IP_NETWORK_REGION + C_IGAR + rgn));
    }
    return result;
  }
  
  /**
   * Stores the connection as a caller edit. The destination region comes from data.getDstRgn(),
   * not from a separate argument.
   */
  public void setInterRegion(InterRegion data) {
    setInterRegion(data, true);
  }
  
  private void setInterRegion(InterRegion data, boolean modified) {
    int dst = data.getDstRgn();
    String codec = data.getCodecSet();
    // The codec set is written even for a deleted connection, so deleting a connection changes
    // only this key.
    setFidValue(IpNetworkRegion.getConnCodecSetFID(dst), codec, modified);
    if (!data.isDeleted()) {
      // When loading (modified false), every dependent field is stored. For a caller edit whose
      // codec set is "pstn" in any case, the WAN, intervening-region and AGL fields are skipped,
      // and only the codec set and possibly IGAR are marked.
      if (!modified || !codec.equalsIgnoreCase("pstn")) {
        setFidValue(IpNetworkRegion.getDirectWanFID(dst), data.getDirectWAN(), modified);
        if (data.isDirectWAN()) {
          String tmp = data.getWanLimits();
          setFidValue(IpNetworkRegion.getWanLimitsFID(dst), tmp, modified);
          // Only one of WAN bandwidth and dynamic CAC is marked modified. With limits "Dynamic" in
          // any case, the dynamic CAC value is sent and WAN bandwidth is stored unmarked. With any
          // other limit it is the reverse. For example, a "Dynamic" edit marks limits, dynamic CAC
          // and AGL.
          if (tmp.equalsIgnoreCase("Dynamic")) {
            setFidValue(IpNetworkRegion.getWanBwFID(dst), data.getWanBw(), false);
            setFidValue(IpNetworkRegion.getDynamicCACFID(dst), data.getDynamicCAC(), modified);
          } else {
            setFidValue(IpNetworkRegion.getWanBwFID(dst), data.getWanBw(), modified);
            setFidValue(IpNetworkRegion.getDynamicCACFID(dst), data.getDynamicCAC(), false);
          }
          setFidValue(IpNetworkRegion.getAGLFID(dst), data.getAGL(), modified);
        } else {
          // Not direct WAN: writes each intervening region 1 to MAX_INTERVENING_RGN and stores a
          // single space as AGL. getInterRegion reports AGL as the empty string for such links
          // instead.
          for (int i = 1; i <= IpNetworkRegion.MAX_INTERVENING_RGN; i++)
            setFidValue(IpNetworkRegion.getInterveningRgnsFID(dst, i),
                data.getInterveningRgn(i), modified);
          setFidValue(IpNetworkRegion.getAGLFID(dst), " ", modified);
        }
      }
      // On load, IGAR is always stored. On a caller edit, it is written only when
      // data.isIgarParamExist() is true.
      if (!modified || data.isIgarParamExist())
      setFidValue(IpNetworkRegion.getIGARFID(dst), data.getIGAR(), modified);
    }
  }

  /**
   * Reloads every field from the system in four retrieve rounds. The later rounds depend on the
   * earlier ones, because which connection fields exist depends on the codec set and direct-WAN
   * values. Every value is stored with modified=false.
   */
  public void display()
  throws OssiException {
    // Empties the local field table before reloading, so the table then holds only what this call
    // loads.
    m_fid_value.clear();
    try {
      final String region = String.valueOf(getRegion());
      // First round: one command for all intra-region keys. Only the first element of the reply is
      // used, and values are looked up in it by key.
      CDisplayIpNetworkRegion disp = new CDisplayIpNetworkRegion(m_ossiConn,
          region, IpNetworkRegion.getIntraRegionFIDs());
      IpNetworkRegion temp = (IpNetworkRegion)disp.retrieve().firstElement();
      setName(temp.getData("6803ff00"), false);
      setLocation(temp.getData("ec44ff00"), false);
      setHomeDomain(temp.getData("7008ff00"), false);
      setCodecSet(temp.getData("e809ff00"), false);
      setUDPPortMin(temp.getData("e80aff00"), false);
      setUDPPortMax(temp.getData("e80bff00"), false);
      setCallCtrlPHB(temp.getData("6c01ff00"), false);
      setAudioPHB(temp.getData("6c02ff00"), false);
      setVideoPHB(temp.getData("7202ff00"), false);
      setCallCtrl8021p(temp.getData("6c03ff00"), false);
      setAudio8021p(temp.getData("6c04ff00"), false);
      setIntraRgnIpDirectAudio(temp.getData("6804ff00"), false);
      setInterRgnIpDirectAudio(temp.getData("6d00ff00"), false);
      setIpAudioHairpinning(temp.getData("6805ff00"), false);
      setRTCPReportEnabled(temp.getData("6c07ff00"), false);
      setUseDefaultSrvParams(temp.getData("6c06ff00"), false);
      // Octets 1 to 4 use separate keys, matching the four reads in getSrvIpAddr.
      for (int i = 1; i <= 4; i++)
        setSrvIpAddr(i, temp.getData(IpNetworkRegion.getSrvIpAddrFID(i)), false);
      setSrvPort(temp.getData("ec2cff00"), false);
      setRTCPReportPeriod(temp.getData("ec2dff00"), false);
      setRSVPEnabled(temp.getData("6c0bff00"), false);
      setRSVPRefreshRate(temp.getData("ec2eff00"), false);
      setRetryRSVPFailEnabled(temp.getData("6c09ff00"), false);
      setRSVPProfile(temp.getData("6c0aff00"), false);
      setRSVPUnreservedPHB(temp.getData("6c0cff00"), false);
      setIncomingLDNExt(temp.getData("7100ff01"), false);
      setCvrFullPubNumDel(temp.getData("f10fff01"), false);
      setCvrFullPubNumIns(temp.getData("7101ff01"), false);
      setMaxNumTrunksUse(temp.getData("f10eff01"), false);
      // Loads every backup-server slot and security-procedure slot up to their fixed maximums,
      // which gives getLSP and getSecurityProcedure a stored value for each order in range.
      for (int i = 1; i <= IpNetworkRegion.MAX_LSP; i++)
        setLSP(i, temp.getData(IpNetworkRegion.getLspFID(i)), false);
      for (int i = 1; i <= IpNetworkRegion.MAX_SECURITY_PROC; i++)
        setSecurityProcedure(i, temp.getData(IpNetworkRegion.getSecurityProcFID(i)), false);
      setNearEndTCPSignalingSocket(temp.getData("7400ff00"), false);
      setNearEndTCPPortMin(temp.getData("f401ff00"), false);
      setNearEndTCPPortMax(temp.getData("f402ff00"), false);        
      // tmpRgns maps each live connection's direct-WAN key to its InterRegion, so the later
      // replies, which are looked up by key, can be matched back to their destination. tmpFids
      // keeps those keys in request order.
      Hashtable tmpRgns = new Hashtable();
      Vector tmpFids = new Vector();
      // Second round fetches the codec set for every destination 1 to MAX_REGION. Destination i
      // goes at index i-1, e.g. destination 1 at index 0.
      String[] fids = new String[IpNetworkRegion.MAX_REGION];
      for (int i = 1; i <= IpNetworkRegion.MAX_REGION; i++)
        fids[i-1] = IpNetworkRegion.getConnCodecSetFID(i);
      disp = new CDisplayIpNetworkRegion(m_ossiConn, region, fids);
      temp = (IpNetworkRegion)disp.retrieve().firstElement(); 
      for (int i = 1; i <= IpNetworkRegion.MAX_REGION; i++) {
        InterRegion interRgn = new InterRegion(i, temp.getData(IpNetworkRegion.getConnCodecSetFID(i)));
        // Deleted connections need nothing more and are stored at once. The others wait for their
        // direct-WAN value.
        if (interRgn.isDeleted())
          setInterRegion(interRgn, false);
        else {
          String key = IpNetworkRegion.getDirectWanFID(i);
          tmpRgns.put(key, interRgn);
          tmpFids.addElement(key);
        }
      }
      // If every connection is deleted, no further command is sent and the method ends after
      // clearing tmpRgns.
      if (tmpFids.size() != 0) {
        fids = new String[tmpFids.size()];
        for (int i = 0; i < fids.length; i++)
          fids[i] = (String)tmpFids.elementAt(i);
        // Third round fetches the direct-WAN value of each live connection.
        disp = new CDisplayIpNetworkRegion(m_ossiConn, region, fids);
        temp = (IpNetworkRegion)disp.retrieve().firstElement();
        // tmpFids is reused to collect the fourth round's keys. For a direct link these are
        // bandwidth, limits and dynamic CAC; otherwise they are the MAX_INTERVENING_RGN
        // intervening-region keys. Both kinds also get IGAR and AGL. With MAX_INTERVENING_RGN 3,
        // one direct and one indirect destination need 5 + 5 = 10 keys.
        tmpFids.clear();
        for (int i = 0; i < fids.length; i++) {
          InterRegion interRgn = (InterRegion)tmpRgns.get(fids[i]);
          interRgn.setDirectWAN(temp.getData(fids[i]));
          int dstRgn = interRgn.getDstRgn();
          if (interRgn.isDirectWAN()) {
            tmpFids.addElement(IpNetworkRegion.getWanBwFID(dstRgn));
            tmpFids.addElement(IpNetworkRegion.getWanLimitsFID(dstRgn));
            tmpFids.addElement(IpNetworkRegion.getDynamicCACFID(dstRgn));
          } else {
            for (int o = 1; o <= IpNetworkRegion.MAX_INTERVENING_RGN; o++)
              tmpFids.addElement(IpNetworkRegion.getInterveningRgnsFID(dstRgn, o));
          }
          tmpFids.addElement(IpNetworkRegion.getIGARFID(dstRgn));
          tmpFids.addElement(IpNetworkRegion.getAGLFID(dstRgn));
        }
        String[] nfids = new String[tmpFids.size()];
        for (int i = 0; i < nfids.length; i++)
          nfids[i] = (String)tmpFids.elementAt(i);
        // Fourth round: one command carries every dependent key collected above.
        disp = new CDisplayIpNetworkRegion(m_ossiConn, region, nfids);
        temp = (IpNetworkRegion)disp.retrieve().firstElement();
        tmpFids.clear();
        // Walks fids, the direct-WAN keys, in the same order to recover each InterRegion, fills in
        // its fields from the reply, then stores it unmodified.
        for (int i = 0; i < fids.length; i++) {
          InterRegion interRgn = (InterRegion)tmpRgns.get(fids[i]);
          int dstRgn = interRgn.getDstRgn();
          if (interRgn.isDirectWAN()) {
            interRgn.setWanBwLimits(
                temp.getData(IpNetworkRegion.getWanBwFID(dstRgn)),
                temp.getData(IpNetworkRegion.getWanLimitsFID(dstRgn)));
            interRgn.setDynamicCAC(temp.getData(IpNetworkRegion.getDynamicCACFID(dstRgn)));
          } else {
            for (int o = 1; o <= IpNetworkRegion.MAX_INTERVENING_RGN; o++)
              interRgn.setInterveningRgn(o,    
                  temp.getData(IpNetworkRegion.getInterveningRgnsFID(dstRgn, o)));
          }
          interRgn.setIGAR(temp.getData(IpNetworkRegion.getIGARFID(dstRgn)));
          interRgn.setAGL(temp.getData(IpNetworkRegion.getAGLFID(dstRgn)));
          // With modified false, setInterRegion stores every dependent field, whatever the codec
          // set or IGAR presence.
          setInterRegion(interRgn, false);
        }
      }
      tmpRgns.clear();
    } catch (Exception e) {
      final String errMsg = e.getMessage();
      e.printStackTrace();
        getLogger().error(this,
        IP_NETWORK_REGION + getRegion() + " " + errMsg);
      throw new OssiException(IP_NETWORK_REGION+
          getRegion() + " " + parseOssiError(errMsg));
    }
  }
  
  public void add()
  throws OssiException {
    // Regions cannot be created through this class, so this always throws.
    throw new OssiException("Illegal Operation");
  }

  /**
   * Sends only the entries marked modified, as parallel key and value arrays in one command for
   * this region.
   */
  public void change()
  throws OssiException {
    Vector updated = getModifiedData();
    int size;
    // With no modified entries, nothing is sent and the method returns without error.
    if ((size = updated.size()) != 0) {
      String fids[] = new String[size];
      String data[] = new String[size];
      for (int i = 0; i < size; i++) {
        // Each element is a FidValue, and its key and value go into the two arrays at the same
        // index.
        FidValue temp = (FidValue)updated.elementAt(i);
        fids[i] = temp.getFID();
        data[i] = temp.getValue();
      }
      try {
        CChangeIpNetworkRegion change = new CChangeIpNetworkRegion(m_ossiConn,
            String.valueOf(getRegion()), fids, data);
        change.retrieve();
        // Modified status is cleared only after the command succeeds. On failure
        // clearModifiedStatus is not reached, and the error is logged and rethrown as
        // OssiException through parseOssiError.
        clearModifiedStatus();
      } catch (Exception e) {
        final String errMsg = e.getMessage();
        e.printStackTrace();
        getLogger().error(this, 
            IP_NETWORK_REGION + getRegion() + " " + errMsg);
        throw new OssiException(IP_NETWORK_REGION +
        	    getRegion() + " " + parseOssiError(errMsg));
      }
    }
  }
  
  public void remove()
  throws OssiException {
    // Regions cannot be removed through this class, so this always throws.
    throw new OssiException("Illegal Operation");
  }

}
