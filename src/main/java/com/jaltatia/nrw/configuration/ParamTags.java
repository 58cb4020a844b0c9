package com.jaltatia.nrw.configuration;

/*
 *  The set of parameter tags for validation. Used to validate data in
 *  OSSI service response, and built using the OSSI grammar.
 *
 */
public abstract class ParamTags
{
   /* parameters for creation of the default server template */
   public static final String DEFAULT_BUNDLE = "NRWDefaultBundle";
   public static final String CUSTOM_BUNDLE = "NRWCustomTemplate";

   /* the indicator for the number field */
   public static final String NUM = "#";

   /* the indicator for the index field */
   public static final String INDEX = "IN";

   /* useful separator */
   public static final String DOT = ".";

   /* the first field of all tags */
   public static final String CMD = "CMD";

   /* the second field of all tags */
   public static final String FIELD = "FIELD";

   /* the definitions of allowed tag patterns */
   public static final String NORMAL_PATTERN = CMD + DOT + FIELD;
   /**
    * Evaluates to "CMD.#.FIELD".
    */
   public static final String NUMBER_PATTERN = CMD + DOT + NUM + DOT + FIELD;
   /**
    * Evaluates to "CMD.FIELD.IN".
    */
   public static final String INDEX_PATTERN  = CMD + DOT + FIELD + DOT + INDEX;
   /**
    * Evaluates to "CMD.#.FIELD.IN". All four patterns start with CMD and contain FIELD. The number
    * marker always comes right after CMD and the index marker always comes last.
    */
   public static final String NUM_INDEX_PATTERN = CMD + DOT + NUM + DOT +
                                                  FIELD + DOT + INDEX;

   public static final String IP_CODEC_SET = "IpCodecSet";

   /**
    * The names below are used as exact strings, and matching is case-sensitive unless a caller
    * compares otherwise.
    */
   public static final String IP_NETWORK_REGION = "IpNetworkRegion";

   /* the OSSI/AO equivalent field names. they are here for easy referencing */
   public static final String NAME = "Name";

   public static final String TYPE = "Type";

   public static final String LOCATION = "Location";

   public static final String AUDIO_CODEC = "AudioCodec";
   public static final String FRAMES_PER_PKT = "FramesPerPkt";
   public static final String MEDIA_ENCRYPTION = "MediaEncryption";
   public static final String SILENCE_SUPPRESSION = "SilenceSuppression";

   public static final String AUDIO_802_1P = "Audio8021p";

   public static final String AUDIO_PHB = "AudioPHB";

   public static final String BACKUP_SVR = "BackupSvr";

   public static final String CALL_CTRL_802_1P = "CallCtrl8021p";

   public static final String CALL_CTRL_PHB = "CallCtrlPHB";

   public static final String CODEC_SET = "CodecSet";

   public static final String HOME_DOMAIN = "HomeDomain";

   public static final String INTER_RGN_IP_DIRECT_AUDIO = "InterRgnIpDirectAudio";

   public static final String INTRA_RGN_IP_DIRECT_AUDIO = "IntraRgnIpDirectAudio";

   public static final String IP_AUDIO_HAIRPINNING = "IpAudioHairpinning";

   public static final String RETRY_RSVP_FAILURE_ENABLED = "RetryRsvpFailureEnabled";

   public static final String RSVP_ENABLED = "RSVPEnabled";

   public static final String RSVP_PROFILE = "RSVPProfile";

   public static final String RSVP_REFRESH_RATE = "RSVPRefreshRate";

   public static final String RSVP_UNRESERVED_PHB = "RSVPUnreservedPHB";

   public static final String RTCP_REPORT_PERIOD = "RTCPReportingPeriod";

   public static final String RTCP_REPORTING_ENABLED = "RTCPReportingEnabled";

   public static final String SRV_IP_ADDR = "SrvIpAddr";

   public static final String SRV_PORT = "SrvPort";

   public static final String UDP_PORT_MAX = "UDPPortMax";

   public static final String UDP_PORT_MIN = "UDPPortMin";

   public static final String USE_DEFAULT_SRV_PARAMS = "UseDefaultSrvParams";

   public static final String VIDEO_PHB = "VideoPHB";
}
