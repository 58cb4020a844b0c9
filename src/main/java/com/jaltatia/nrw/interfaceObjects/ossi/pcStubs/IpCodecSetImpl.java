/*
 * Answers IP codec set queries with fixed values. Only the codec set number is kept: setCodecSet
 * stores it in m_codecSet and getCodecSet returns it. Every other setter discards its argument,
 * and every other getter returns the same constant whatever index or set number was given. display
 * and change have no effect, and add and remove always throw an OssiException, so a caller can
 * read through a set's settings but cannot create or delete one.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.IpCodecSetInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

public class IpCodecSetImpl extends OssiBase implements IpCodecSetInterface {
    /**
     * The only state in the class; it is 0 until setCodecSet is called, and none of the other
     * getters reads it.
     */
    private int m_codecSet;
    public IpCodecSetImpl() {
        super();
    }
    public int getCodecSet() {
        return m_codecSet;
    }
    public void setCodecSet(int num) {
        m_codecSet = num;
    }
    /**
     * The index argument is ignored, so every slot in the list reports the same codec; the other
     * indexed getters below behave the same way.
     */
    public String getAudioCodec(int index) throws OssiNullException {
        return "G.711MU";
    }
    public void setAudioCodec(int index, String value) {
    }
    public String getSilenceSuppression(int index) throws OssiNullException {
        return "n";
    }
    public void setSilenceSuppression(int index, String value) {
    }
    public String getFramesPerPkt(int index) throws OssiNullException {
        return "2";
    }
    public void setFramesPerPkt(int index, String value) {
    }
    /**
     * Fixed like the other values; setFramesPerPkt changes neither this nor getFramesPerPkt, and
     * packet size has no setter here.
     */
    public String getPacketSize(int index) throws OssiNullException {
        return "20";
    }
    public String getMediaEncryption(int index) throws OssiNullException {
        return "none";
    }
    public void setMediaEncryption(int index, String value) {
    }
    public boolean getDirectIPMultimedia() throws OssiNullException {
        return false;
    }
    public void setDirectIPMultimedia(boolean allow) {
    }
    public int getMaxBandwidthCallDirectIP() throws OssiNullException {
        return 256;
    }
    public void setMaxBandwidthCallDirectIP(int value) {
    }
    public String getMaxBandwidthUnitDirectIP() throws OssiNullException {
        return "Kbits";
    }
    public void setMaxBandwidthUnitDirectIP(String unit) {
    }
    public String getFaxMode() throws OssiNullException {
        return "relay";
    }
    public void setFaxMode(String mode) {
    }
    public int getFaxRedundancy() throws OssiNullException {
        return 0;
    }
    public void setFaxRedundancy(int value) {
    }
    public String getModemMode() throws OssiNullException {
        return "off";
    }
    public void setModemMode(String mode) {
    }
    public int getModemRedundancy() throws OssiNullException {
        return 0;
    }
    public void setModemRedundancy(int value) {
    }
    public String getTDDTTYMode() throws OssiNullException {
        return "US";
    }
    public void setTDDTTYMode(String mode) {
    }
    public int getTDDTTYRedundancy() throws OssiNullException {
        return 3;
    }
    public void setTDDTTYRedundancy(int value) {
    }
    public boolean getClrChMode() throws OssiNullException {
        return false;
    }
    public void setClrChMode(boolean enable) {
    }
    public int getClrChRedundancy() throws OssiNullException {
        return 0;
    }
    public void setClrChRedundancy(int value) {
    }
    public void display() throws OssiException {
    }
    /**
     * Creating a codec set always fails with this exception, unlike change, which returns quietly.
     */
    public void add() throws OssiException{
        throw new OssiException("Illegal Operation");
    }
    public void change() throws OssiException {
    }
    public void remove() throws OssiException {
        throw new OssiException("Illegal Operation");
    }
}
