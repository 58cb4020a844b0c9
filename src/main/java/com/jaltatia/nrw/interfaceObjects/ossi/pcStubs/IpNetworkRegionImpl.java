/*
 * Supplies fixed settings for an IP network region. Only the region number is stored: setRegion
 * writes m_region, getRegion returns it, and getName builds the name from it. Every other setter
 * discards its value, and every other getter returns a constant or an empty string. getInterRegion
 * is the one method with logic: it picks a codec set from the far region number, builds an
 * InterRegion and fills its link settings. display and change do nothing, and add and remove
 * always throw an OssiException.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;
import com.jaltatia.nrw.interfaceObjects.ossi.InterRegion;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkRegionInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.IpNetworkRegion;

public class IpNetworkRegionImpl extends OssiBase implements IpNetworkRegionInterface {
    /**
     * Region number given to setRegion; it defaults to 0 and is what getName uses.
     */
    private int m_region;
    public int getRegion() {
        return m_region;
    }
    public void setRegion(int num){
        m_region = num;
    }
    public String getName() throws OssiNullException {
        // For example, region 5 gives "Region_5", and before setRegion is called the name is
        // "Region_0".
        return "Region_"+m_region;
    }
    public void setName(String name){
    }
    public String getLocation() throws OssiNullException {
        return "";
    }
    public void setLocation(String loc){
    }
    public String getHomeDomain() throws OssiNullException {
        return "";
    }
    public void setHomeDomain(String value){
    }
    /**
     * Fixed at 1 regardless of m_region, while getInterRegion may still report codec set 2 for a
     * link to another region.
     */
    public int getCodecSet() throws OssiNullException {
        return 1;
    }
    public void setCodecSet(int value) {
    }
    public int getUDPPortMin() throws OssiNullException {
        // The port range is fixed at 2048 to 3028, and setUDPPortMin and setUDPPortMax do not
        // change it, so the reported minimum always stays below the maximum.
        return 2048;
    }
    public void setUDPPortMin(int value){
    }
    public int getUDPPortMax() throws OssiNullException {
        return 3028;
    }
    public void setUDPPortMax(int value){
    }
    public int getCallCtrlPHB()  throws OssiNullException {
        return 46;
    }
    public void setCallCtrlPHB(int value){
    }
    public int getAudioPHB()  throws OssiNullException {
        return 46;
    }
    public void setAudioPHB(int value){
    }
    public int getVideoPHB()  throws OssiNullException {
        return 26;
    }
    public void setVideoPHB(int value){
    }
    public int getCallCtrl8021p()   throws OssiNullException {
        return 6;
    }
    public void setCallCtrl8021p(int value) {
    }
    public int getAudio8021p()   throws OssiNullException {
        return 6;
    }
    public void setAudio8021p(int value){
    }
    public String getIntraRgnIpDirectAudio() throws OssiNullException {
        return "yes";
    }
    public void setIntraRgnIpDirectAudio(String value) {
    }
    public String getInterRgnIpDirectAudio() throws OssiNullException {
        return "yes";
    }
    public void setInterRgnIpDirectAudio(String value) {
    }
    public String getIpAudioHairpinning() throws OssiNullException {
        return "y";
    }
    public void setIpAudioHairpinning(String value) {
    }
    public String getRTCPReportEnabled() throws OssiNullException {
        return "y";
    }
    public void setRTCPReportEnabled(String value){
    }
    public String getUseDefaultSrvParams() throws OssiNullException {
        return "y";
    }
    public void setUseDefaultSrvParams(String value){
    }
    /**
     * A new IPv4 built from empty part strings is created on each call, so two callers never
     * receive the same instance from this getter.
     */
    public IPv4 getSrvIpAddr() throws OssiNullException{
        return new IPv4("","","","",true);
    }
    public void setSrvIpAddr(IPv4 ip) {
    }
    public int getSrvPort() throws OssiNullException {
        return 5005;
    }
    public void setSrvPort(int value){
    }
    public int getRTCPReportPeriod() throws OssiNullException {
        return 5;
    }
    public void setRTCPReportPeriod(int secs){
    }
    public String getRSVPEnabled() throws OssiNullException {
        return "n";
    }
    public void setRSVPEnabled(String value){
    }
    public int getRSVPRefreshRate() throws OssiNullException {
        return 15;
    }
    public void setRSVPRefreshRate(int secs){
    }
    public String getRetryRSVPFailEnabled() throws OssiNullException {
        return "y";
    }
    public void setRetryRSVPFailEnabled(String value){
    }
    public String getRSVPProfile() throws OssiNullException {
        return "Guaranteed Service";
    }
    public void setRSVPProfile(String value){
    }
    public int getRSVPUnreservedPHB() throws OssiNullException {
        return 46;
    }
    public void setRSVPUnreservedPHB(int secs){
    }
    public String getIncomingLDNExt() throws OssiNullException {
        return "";
    }
    public void setIncomingLDNExt(String ext){
    }
    public String getCvrFullPubNumDel() throws OssiNullException {
        return "";
    }
    public void setCvrFullPubNumDel(String num) {
    }
    public String getCvrFullPubNumIns() throws OssiNullException {
        return "";
    }
    public void setCvrFullPubNumIns(String digits) {
    }
    public String getMaxNumTrunksUse() throws OssiNullException {
        return "";
    }
    public void setMaxNumTrunksUse(String num){
    }
    public String getLSP(int order) throws OssiNullException {
        return "";
    }
    public void setLSP(int order, String value){
    }
    public String getSecurityProcedure(int order) throws OssiNullException {
        // Only order 1 has a procedure; any other order, including 0 or a negative value, gives an
        // empty string.
        return (order==1) ? "challenge" : "";
    }
    public void setSecurityProcedure(int order, String proc) {
    }
    public boolean getNearEndTCPSignalingSocket() throws OssiNullException{
        return true;
    }
    public void setNearEndTCPSignalingSocket(boolean onOff) {
    }
    public int getNearEndTCPPortMin()throws OssiNullException {
        // Near-end TCP ports are written in hex: 0xF000 is 61440 and 0xF004 below is 61444, a
        // range of five ports that the setters never change.
        return 0xF000;
    }
    public void setNearEndTCPPortMin(int port){
    }
    public int getNearEndTCPPortMax()throws OssiNullException {
        return 0xF004;
    }
    public void setNearEndTCPPortMax(int port) {
    }
    /**
     * Builds the link from this region to region rgn. For example, rgn 4 is below 10 and even, so
     * its codec is "2", while rgn 3 and rgn 12 both get an empty codec.
     */
    public InterRegion getInterRegion(int rgn)throws OssiNullException {
        String codec = "";
        // even regions below 10 use codec set 2
        if ((rgn < 10) && (rgn % 2 == 0))
            codec = "2";
        InterRegion result = new InterRegion(rgn, codec);
        // The link fields are filled only when the InterRegion does not report itself deleted;
        // otherwise it is returned as constructed.
        if (!result.isDeleted()) {
            result.setDirectWAN(true);
            // A direct link gets a WAN bandwidth limit of "NoLimit" and an empty dynamic CAC
            // value, while an indirect one has its intervening regions cleared instead.
            if (result.isDirectWAN()) {
                result.setWanBwLimits("", "NoLimit");
                result.setDynamicCAC("");
            }
            else {
                // Intervening-region slots are numbered from 1 up to and including
                // MAX_INTERVENING_RGN, and each one is set to an empty string.
                for(int i=1; i <=IpNetworkRegion.MAX_INTERVENING_RGN; i++)
                    result.setInterveningRgn(i, "");
            }
            // The AGL and IGAR values are set on every result that is not deleted, whichever
            // branch ran above.
            result.setAGL("all");
            result.setIGAR("n");
        }
        return result;
    }
    public void setInterRegion(InterRegion data){
    }
    public void display() throws OssiException {
    }
    /**
     * A region cannot be created here; like remove, this always fails with an OssiException.
     */
    public void add() throws OssiException{
        throw new OssiException("Illegal Operation");
    }
    public void change() throws OssiException{
    }
    public void remove()throws OssiException{
        throw new OssiException("Illegal Operation");
    }
}
