/*
 * Holds the values of a codec set keyed by FID, and builds those FIDs. Fixed FIDs are constants.
 * The per-entry FIDs are a six-character prefix plus the hex text Hex.toHexString gives for a
 * 1-based index. getAllFIDs collects every FID in a fixed order, which callers can use to request
 * or read a whole set at once.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import com.jaltatia.nrw.util.Hex;

public class IpCodecSet extends Data
{
    /**
     * Upper bound of the codec index loop in getAllFIDs; codec rows run from 1 to 7.
     */
    public static final int MAX_CODEC = 7;
    /**
     * Upper bound of the media-encryption index loop in getAllFIDs, from 1 to 3.
     */
    public static final int MAX_MEDIA_ENCRYPT = 3;

    public static final String CODEC_SET_FID = "6801ff00";
    private static final String AUDIO_CODEC_FID = "6802ff";
    private static final String SILENCE_SUPPRESSION_FID = "6805ff";
    private static final String FRAMES_PER_PKT_FID = "e80fff";
    private static final String PACKET_SIZE_FID = "6804ff";
    private static final String MEDIA_ENCRYPTION_FID = "6e00ff";
    public static final String DIRECT_IP_MULTIMEDIA_FID = "7200ff01";
    public static final String MAX_BANDWIDTH_CALL_DIRECT_IP_FID = "f222ff01";
    public static final String MAX_BANDWIDTH_UNIT_DIRECT_IP_FID = "7201ff01";

    public static final String FAX_MODE_FID = "7100ff01";
    public static final String FAX_REDUNDANCY_FID = "f113ff01";

    public static final String MODEM_MODE_FID = "7101ff01";
    public static final String MODEM_REDUNDANCY_FID = "f114ff01";

    public static final String TDD_TTY_MODE_FID = "7102ff01";
    public static final String TDD_TTY_REDUNDANCY_FID = "f115ff01";

    public static final String CLEAR_CHANNEL_MODE_FID = "7103ff01";
    public static final String CLEAR_CHANNELY_REDUNDANCY_FID = "f116ff01";

    public IpCodecSet(){}

    public static String[] getAllFIDs()
    {
        // The size 43 counts 1 codec-set FID, plus 7 codecs times 4 FIDs each (28), plus 3
        // media-encryption FIDs, plus 11 fixed FIDs. Changing MAX_CODEC, MAX_MEDIA_ENCRYPT or the
        // fixed list requires changing this number too.
        String[] allFIDs = new String[43];
        int index = 0;
        allFIDs[index++] = CODEC_SET_FID;
        int i;
        // Each codec index produces its four FIDs together, in the order audio codec, silence
        // suppression, frames per packet, packet size.
        for(i=1; i<=MAX_CODEC; i++)
        {
            allFIDs[index++] = getAudioCodecFID(i);
            allFIDs[index++] = getSilenceSuppressionFID(i);
            allFIDs[index++] = getFramesPerPktFID(i);
            allFIDs[index++] = getPacketSizeFID(i);
        }
        for(i=1; i<=MAX_MEDIA_ENCRYPT; i++)
        {
            allFIDs[index++] = getMediaEncryptionFID(i);
        }
        allFIDs[index++] = DIRECT_IP_MULTIMEDIA_FID;
        allFIDs[index++] = MAX_BANDWIDTH_CALL_DIRECT_IP_FID;
        allFIDs[index++] = MAX_BANDWIDTH_UNIT_DIRECT_IP_FID;

        allFIDs[index++] = FAX_MODE_FID;
        allFIDs[index++] = FAX_REDUNDANCY_FID;

        allFIDs[index++] = MODEM_MODE_FID;
        allFIDs[index++] = MODEM_REDUNDANCY_FID;

        allFIDs[index++] = TDD_TTY_MODE_FID;
        allFIDs[index++] = TDD_TTY_REDUNDANCY_FID;

        allFIDs[index++] = CLEAR_CHANNEL_MODE_FID;
        allFIDs[index++] = CLEAR_CHANNELY_REDUNDANCY_FID;

        return allFIDs;
    }

    /**
     * The prefix and the index are joined directly. For example, index 3 gives "6802ff" followed
     * by the hex text for 3.
     */
    public static String getAudioCodecFID(int index)
    {
        return AUDIO_CODEC_FID + Hex.toHexString(index);
    }

    public static String getSilenceSuppressionFID(int index)
    {
        return SILENCE_SUPPRESSION_FID + Hex.toHexString(index);
    }

    public static String getFramesPerPktFID(int index)
    {
        return FRAMES_PER_PKT_FID + Hex.toHexString(index);
    }

    public static String getPacketSizeFID(int index)
    {
        return PACKET_SIZE_FID + Hex.toHexString(index);
    }

    public static String getMediaEncryptionFID(int index)
    {
        return MEDIA_ENCRYPTION_FID + Hex.toHexString(index);
    }
}
