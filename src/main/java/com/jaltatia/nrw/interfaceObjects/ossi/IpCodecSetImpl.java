/*
 * Holds the fields of one IP codec set, which is read from and written to the switch and keyed by
 * the codec set number in m_codecSet. Each getter or setter reads or writes one FID entry in the
 * inherited FID value store. Indexed fields such as audio codec take a 1-based slot index that
 * IpCodecSet maps to a FID. display() clears the store and refills it from the switch with every
 * entry marked unmodified. The public setters mark entries as modified, and change() sends the
 * modified set in one change command. Adding and removing codec sets always fail.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeIpCodecSet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplayIpCodecSet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.IpCodecSet;

import java.util.Vector;

/**
 * Class representing an ip-codec-set screen in the switch
 */
public class IpCodecSetImpl extends OssiBase implements IpCodecSetInterface {
    /* non-FID data keys */
    private static final String IP_CODEC_SET = "ip-codec-set: ";
    /**
     * These field names are appended to IP_CODEC_SET to form the key passed to getFidValue. The
     * indexed ones end in a space so the slot index follows it, for example "ip-codec-set:
     * FramesPerPkt 3".
     */
    private static final String AUDIO_CODEC = "AudioCodec ";
    private static final String SILENCE_SUPPRESSION = "SilenceSuppression ";
    private static final String FRAMES_PER_PKT = "FramesPerPkt ";
    private static final String PACKET_SIZE = "PacketSize ";
    private static final String MEDIA_ENCRYPTION = "MediaEncryption ";
    /**
     * The names from here on belong to single-valued fields, so they carry no trailing space and
     * no index is appended.
     */
    private static final String DIRECT_IP_MULTIMEDIA = "DirectIPMultimedia";
    private static final String MAX_BANDWIDTH_CALL_DIRECT_IP = "MaxBandwidthCallDirectIP";
    private static final String MAX_BANDWIDTH_UNIT_DIRECT_IP = "MaxBandwidthUnitDirectIP";
    private static final String FAX_MODE = "FaxMode";
    private static final String FAX_REDUNDANCY = "FaxRedundancy";
    private static final String MODEM_MODE = "ModemMode";
    private static final String MODEM_REDUNDANCY = "ModemRedundancy";
    private static final String TDD_TTY_MODE = "TDD/TTYMode";
    private static final String TDD_TTY_REDUNDANCY = "TDD/TTYRedundancy";
    private static final String CLEAR_CHANNEL_MODE = "Clear-channelMode";
    private static final String CLEAR_CHANNELY_REDUNDANCY = "Clear-channelRedundancy";

    /**
     * Codec set number that display() and change() send to the switch to choose the screen;
     * display() overwrites it with the number the switch returns.
     */
    private int m_codecSet;

    public int getCodecSet() {
        return m_codecSet;
    }

    public void setCodecSet(int num) {
        m_codecSet = num;
    }

    public String getAudioCodec(int index) throws OssiNullException {
        // The index picks both the FID and the key text; index 2 gives the key "ip-codec-set:
        // AudioCodec 2".
        return getFidValue(IpCodecSet.getAudioCodecFID(index), IP_CODEC_SET + AUDIO_CODEC + index);
    }

    public void setAudioCodec(int index, String value) {
        // Public setters pass modified=true, while display() passes false for the same field, so
        // only caller edits are marked as modified.
        setAudioCodec(index, value, true);
    }

    private void setAudioCodec(int index, String value, boolean modified) {
        setFidValue(IpCodecSet.getAudioCodecFID(index), value, modified);
    }

    public String getSilenceSuppression(int index) throws OssiNullException {
        return getFidValue(IpCodecSet.getSilenceSuppressionFID(index), IP_CODEC_SET + SILENCE_SUPPRESSION + index);
    }

    public void setSilenceSuppression(int index, String value) {
        setSilenceSuppression(index, value, true);
    }

    private void setSilenceSuppression(int index, String value, boolean modified) {
        setFidValue(IpCodecSet.getSilenceSuppressionFID(index), value, modified);
    }

    public String getFramesPerPkt(int index) throws OssiNullException {
        return getFidValue(IpCodecSet.getFramesPerPktFID(index), IP_CODEC_SET + FRAMES_PER_PKT + index);
    }

    public void setFramesPerPkt(int index, String value) {
        setFramesPerPkt(index, value, true);
    }

    private void setFramesPerPkt(int index, String value, boolean modified) {
        setFidValue(IpCodecSet.getFramesPerPktFID(index), value, modified);
    }

    public String getPacketSize(int index) throws OssiNullException {
        return getFidValue(IpCodecSet.getPacketSizeFID(index), IP_CODEC_SET + PACKET_SIZE + index);
    }

    /**
     * Packet size is written only here and only from display(), always as unmodified, so change()
     * never sends it.
     */
    private void setPacketSize(int index, String value, boolean modified) {
        setFidValue(IpCodecSet.getPacketSizeFID(index), value, modified);
    }

    public String getMediaEncryption(int index) throws OssiNullException {
        return getFidValue(IpCodecSet.getMediaEncryptionFID(index), IP_CODEC_SET + MEDIA_ENCRYPTION + index);
    }

    public void setMediaEncryption(int index, String value) {
        setMediaEncryption(index, value, true);
    }

    private void setMediaEncryption(int index, String value, boolean modified) {
        setFidValue(IpCodecSet.getMediaEncryptionFID(index), value, modified);
    }

    public boolean getDirectIPMultimedia() throws OssiNullException {
        // This literal FID is repeated in the setter and in display(); all three must match, or
        // the getter reads an entry the others never write.
        String tmp = getFidValue("7200ff01", IP_CODEC_SET + DIRECT_IP_MULTIMEDIA);
        // True only when the stored text is "y" in either case; "n" or any other text gives false.
        return tmp.equalsIgnoreCase("y");
    }

    public void setDirectIPMultimedia(boolean allow) {
        // Converts the flag to the "y"/"n" text that the getter tests for.
        setDirectIPMultimedia(allow ? "y" : "n", true);
    }

    private void setDirectIPMultimedia(String value, boolean modified) {
        setFidValue("7200ff01", value, modified);
    }

    public int getMaxBandwidthCallDirectIP() throws OssiNullException {
        String tmp = getFidValue("f222ff01",
                IP_CODEC_SET + MAX_BANDWIDTH_CALL_DIRECT_IP);
        // Integer.parseInt throws NumberFormatException if the stored text is empty or not a
        // decimal integer.
        return Integer.parseInt(tmp);
    }

    public void setMaxBandwidthCallDirectIP(int value) {
        // Stores the number as text, for example 512 becomes "512", because the FID store holds
        // strings.
        setMaxBandwidthCallDirectIP(String.valueOf(value), true);
    }

    private void setMaxBandwidthCallDirectIP(String value, boolean modified) {
        setFidValue("f222ff01", value, modified);
    }

    public String getMaxBandwidthUnitDirectIP() throws OssiNullException {
        return getFidValue("7201ff01", IP_CODEC_SET + MAX_BANDWIDTH_UNIT_DIRECT_IP);
    }

    public void setMaxBandwidthUnitDirectIP(String unit) {
        setMaxBandwidthUnitDirectIP(unit, true);
    }

    private void setMaxBandwidthUnitDirectIP(String value, boolean modified) {
        setFidValue("7201ff01", value, modified);
    }

    public String getFaxMode() throws OssiNullException {
        return getFidValue("7100ff01", IP_CODEC_SET + FAX_MODE);
    }

    public void setFaxMode(String mode) {
        setFaxMode(mode, true);
    }

    private void setFaxMode(String value, boolean modified) {
        setFidValue("7100ff01", value, modified);
    }

    public int getFaxRedundancy() throws OssiNullException {
        String tmp = getFidValue("f113ff01", IP_CODEC_SET + FAX_REDUNDANCY);
        return Integer.parseInt(tmp);
    }

    public void setFaxRedundancy(int value) {
        setFaxRedundancy(String.valueOf(value), true);
    }

    private void setFaxRedundancy(String value, boolean modified) {
        setFidValue("f113ff01", value, modified);
    }

    public String getModemMode() throws OssiNullException {
        return getFidValue("7101ff01", IP_CODEC_SET + MODEM_MODE);
    }

    public void setModemMode(String mode) {
        setModemMode(mode, true);
    }

    private void setModemMode(String value, boolean modified) {
        setFidValue("7101ff01", value, modified);
    }

    public int getModemRedundancy() throws OssiNullException {
        String tmp = getFidValue("f114ff01", IP_CODEC_SET + MODEM_REDUNDANCY);
        return Integer.parseInt(tmp);
    }

    public void setModemRedundancy(int value) {
        setModemRedundancy(String.valueOf(value), true);
    }

    private void setModemRedundancy(String value, boolean modified) {
        setFidValue("f114ff01", value, modified);
    }

    public String getTDDTTYMode() throws OssiNullException {
        return getFidValue("7102ff01", IP_CODEC_SET + TDD_TTY_MODE);
    }

    public void setTDDTTYMode(String mode) {
        setTDDTTYMode(mode, true);
    }

    private void setTDDTTYMode(String value, boolean modified) {
        setFidValue("7102ff01", value, modified);
    }

    public int getTDDTTYRedundancy() throws OssiNullException {
        String tmp = getFidValue("f115ff01", IP_CODEC_SET + TDD_TTY_REDUNDANCY);
        return Integer.parseInt(tmp);
    }

    public void setTDDTTYRedundancy(int value) {
        setTDDTTYRedundancy(String.valueOf(value), true);
    }

    private void setTDDTTYRedundancy(String value, boolean modified) {
        setFidValue("f115ff01", value, modified);
    }

    public boolean getClrChMode() throws OssiNullException {
        String tmp = getFidValue("7103ff01", IP_CODEC_SET + CLEAR_CHANNEL_MODE);
        return tmp.equalsIgnoreCase("y");
    }

    public void setClrChMode(boolean enable) {
        setClrChMode(enable ? "y" : "n", true);
    }

    private void setClrChMode(String value, boolean modified) {
        setFidValue("7103ff01", value, modified);
    }

    public int getClrChRedundancy() throws OssiNullException {
        String tmp = getFidValue("f116ff01", IP_CODEC_SET + CLEAR_CHANNELY_REDUNDANCY);
        return Integer.parseInt(tmp);
    }

    public void setClrChRedundancy(int value) {
        setClrChRedundancy(String.valueOf(value), true);
    }

    private void setClrChRedundancy(String value, boolean modified) {
        setFidValue("f116ff01", value, modified);
    }

    /**
     * Fill object with current state data of IP codec set on switch
     *
     * @throws OssiException
     */
    public void display() throws OssiException {
        // Dropping every stored entry first discards earlier switch data and unsent edits, so only
        // what this display returns remains.
        m_fid_value.clear();

        try {
            // The screen is addressed by the current codec set number in string form, so
            // setCodecSet must be called before display().
            CDisplayIpCodecSet disp = new CDisplayIpCodecSet(m_ossiConn, String.valueOf(getCodecSet()));
            // An empty result makes firstElement throw NoSuchElementException, which the catch
            // below turns into an OssiException.
            IpCodecSet temp = (IpCodecSet) disp.retrieve().firstElement();

            // set key field again, but from data on switch(just in case)
            setCodecSet(Integer.parseInt(temp.getData("6801ff00")));

            // populate object fields
            // audio codecs and other fields
            for (int i = 1; i <= IpCodecSet.MAX_CODEC; i++) {
                // Slots run from 1 to MAX_CODEC inclusive, matching the 1-based index the public
                // getters take.
                setAudioCodec(i, temp.getData(IpCodecSet.getAudioCodecFID(i)), false);
                setSilenceSuppression(i, temp.getData(IpCodecSet.getSilenceSuppressionFID(i)), false);
                setFramesPerPkt(i, temp.getData(IpCodecSet.getFramesPerPktFID(i)), false);
                setPacketSize(i, temp.getData(IpCodecSet.getPacketSizeFID(i)), false);
            }

            // media encryption types
            for (int i = 1; i <= IpCodecSet.MAX_MEDIA_ENCRYPT; i++) {
                // Media encryption has its own slot count, MAX_MEDIA_ENCRYPT, which is separate
                // from the codec slots.
                setMediaEncryption(i, temp.getData(IpCodecSet.getMediaEncryptionFID(i)), false);
            }

            // other data
            setDirectIPMultimedia(temp.getData("7200ff01"), false);
            // Numeric values are stored as raw text without parsing, so a malformed number only
            // fails later, when its int getter calls parseInt.
            setMaxBandwidthCallDirectIP(temp.getData("f222ff01"), false);
            setMaxBandwidthUnitDirectIP(temp.getData("7201ff01"), false);
            setFaxMode(temp.getData("7100ff01"), false);
            setFaxRedundancy(temp.getData("f113ff01"), false);
            setModemMode(temp.getData("7101ff01"), false);
            setModemRedundancy(temp.getData("f114ff01"), false);
            setTDDTTYMode(temp.getData("7102ff01"), false);
            setTDDTTYRedundancy(temp.getData("f115ff01"), false);
            setClrChMode(temp.getData("7103ff01"), false);
            setClrChRedundancy(temp.getData("f116ff01"), false);
        } catch (Exception e) {
            // Every failure, including parse and cast errors, is logged and rethrown as an
            // OssiException built from the parsed message.
            final String err_msg = e.getMessage();
            getLogger().error(this, err_msg);
            throw new OssiException(parseOssiError(err_msg));
        }
    }

    /**
     * add IP codec set to the switch -- ILLEGAL OPERATION
     *
     * @throws OssiException
     */
    public void add() throws OssiException {
        // Always throws, so a codec set is never created through this object.
        throw new OssiException("Illegal Operation");
    }

    /**
     * change IP codec set on the switch
     *
     * @throws OssiException
     */
    public void change() throws OssiException {
        // When nothing has been set since the last display or change, size is 0 and no command is
        // sent.
        Vector updated = getModifiedData();
        int size = 0;
        if ((size = updated.size()) != 0) {
            // These are parallel arrays: fids[i] and data[i] describe the same field. After
            // setFaxMode and setFaxRedundancy, both arrays have length 2.
            String[] fids = new String[size];
            String[] data = new String[size];

            for (int i = 0; i < size; i++) {
                FidValue temp = (FidValue) updated.elementAt(i);
                fids[i] = temp.getFID();
                data[i] = temp.getValue();
            }

            try {
                // The modified fields are sent together in a single change command for the current
                // codec set number.
                CChangeIpCodecSet change = new CChangeIpCodecSet(m_ossiConn, String.valueOf(getCodecSet()), fids, data);

                // execute command
                change.retrieve();

                // clear modified status of data
                clearModifiedStatus();
            } catch (Exception e) {
                final String err_msg = e.getMessage();
                getLogger().error(this, err_msg);
                throw new OssiException(parseOssiError(err_msg));
            }
        }
    }

    /**
     * remove IP codec set from switch -- ILLEGAL OPERATION
     *
     * @throws OssiException
     */
    public void remove() throws OssiException {
        // Always throws, so codec sets are never deleted through this object.
        throw new OssiException("Illegal Operation");
    }
}
