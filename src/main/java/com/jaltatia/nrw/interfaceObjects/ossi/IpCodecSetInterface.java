/*
 * Defines the operations for an ip-codec-set screen object. Per-slot fields take a 1-based index,
 * while the other fields are single values, some converted to boolean or int. Every getter may
 * throw OssiNullException. The display and update actions come from OssiUpdatableInterface.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

public interface IpCodecSetInterface extends OssiUpdatableInterface {
    int getCodecSet();

    void setCodecSet(int num);

    String getAudioCodec(int index) throws OssiNullException;

    void setAudioCodec(int index, String value);

    String getSilenceSuppression(int index) throws OssiNullException;

    void setSilenceSuppression(int index, String value);

    String getFramesPerPkt(int index) throws OssiNullException;

    void setFramesPerPkt(int index, String value);

    /**
     * Packet size has a getter but no setter, so callers can read it but cannot change it.
     */
    String getPacketSize(int index) throws OssiNullException;

    String getMediaEncryption(int index) throws OssiNullException;

    void setMediaEncryption(int index, String value);

    boolean getDirectIPMultimedia() throws OssiNullException;

    void setDirectIPMultimedia(boolean allow);

    int getMaxBandwidthCallDirectIP() throws OssiNullException;

    void setMaxBandwidthCallDirectIP(int value);

    String getMaxBandwidthUnitDirectIP() throws OssiNullException;

    void setMaxBandwidthUnitDirectIP(String unit);

    String getFaxMode() throws OssiNullException;

    void setFaxMode(String mode);

    int getFaxRedundancy() throws OssiNullException;

    void setFaxRedundancy(int value);

    String getModemMode() throws OssiNullException;

    void setModemMode(String mode);

    int getModemRedundancy() throws OssiNullException;

    void setModemRedundancy(int value);

    String getTDDTTYMode() throws OssiNullException;

    void setTDDTTYMode(String mode);

    int getTDDTTYRedundancy() throws OssiNullException;

    void setTDDTTYRedundancy(int value);

    boolean getClrChMode() throws OssiNullException;

    void setClrChMode(boolean enable);

    int getClrChRedundancy() throws OssiNullException;

    void setClrChRedundancy(int value);
}
