package com.jaltatia.nrw.configuration;

import java.io.Serializable;

/**
 * The bean class that stores the codec set data.
 */
public class CodecSet implements Comparable, Serializable
{
	private final static String G723="G.723";
	private final static String NONE="none";

	private int m_number;
	private String[] m_audioCodec = new String[7];
	private String[] m_silence = new String[7];
	private String[] m_frame = new String[7];
	private String[] m_media = new String[3];
	private boolean m_allowDirectIPCodecs = false;
	/**
	 * Default bandwidth of 384. With the unit getter's fallback this reads as 384 Kbits.
	 */
	private int m_maxBandwidthCallDirectIP = 384;
	private String m_maxBandwidthUnitDirectIP;
	private String m_faxMode;
    private int m_faxRedundancy = 0;
	private String m_modemMode;
    private int m_modemRedundancy = 0;
	private String m_TDDTTYMode;
	private int m_TDDTTYRedundancy = 0;
    private boolean m_clearChannelMode = false;
    private int m_clearChannelRedundancy = 0;

	/**
	 * Creates a codec set record.
 	 * Param: [num] the codec set specified
	 */
	public CodecSet(int num)
	{
		setNumber(num);
		// Only the first media encryption slot gets a default of "none"; the other slots read as
		// "" until set.
		setMediaEncryption(1, NONE);		
	}

	/**
	 * Returns [int] the codec set number of this record.
	 */
	public int getNumber()
	{
		return(m_number);
	}

	// Sets the codec set number of this record
	// Param: [num] the codec set num
	private void setNumber(int num)
	{
		m_number = num;
	}

	/**
	 * Gets the specified audio codec.
 	 * Param: [i] indicates which audio codec record is being accessed
	 * Return: [String] the codec for [i-th] codec set
	 */
	public String getAudioCodec(int i)
	{
		// Indexed getters return the trimmed value, or "" when the slot was never set.
		return(m_audioCodec[i - 1] != null ? m_audioCodec[i - 1].trim() : "");
	}

	/**
	 * Sets the specified audio codec.
 	 * Param: [i] indicates which audio codec record is being accessed
	 * Param: [type] the type of codec to be set
	 */
	public void setAudioCodec(int i, String type)
	{
		// Setting a codec also resets its silence suppression to "n" and its frames per packet to
		// "1" for G.723 variants or "2" for anything else. A null codec clears both. Set silence
		// and frames after the codec, or they are overwritten.
		m_audioCodec[i - 1] = type;
		if(type != null) {
			setSilenceSuppression(i, "n");
			if(type.trim().startsWith(G723))
				setFramesPerPkt(i, "1");
			else
				setFramesPerPkt(i, "2");
		} else {
			setSilenceSuppression(i, null);
			setFramesPerPkt(i, null);
		}
	}

	/**
	 * Returns [String] the silence suppression status of the specified codec.
 	 * Param: [i] indicates which audio codec record is being accessed
	 * Return: [String] the silence suppression status
	 */
	public String getSilenceSuppression(int i)
	{
		return(m_silence[i - 1] != null ? m_silence[i - 1].trim() : "");
	}

	/**
	 * Sets the specified silence suppression status.
 	 * Param: [i] indicates which audio codec record is being accessed
	 * Param: [status] the silence suppression status to be set
	 */
	public void setSilenceSuppression(int i, String status)
	{
		m_silence[i - 1] = status;
	}

	/**
	 * Returns [String] the number of frames per packet in the specified codec.
 	 * Param: [i] indicates which audio codec record is being accessed
	 * Return: [String] the number of frames per packet
	 */
	public String getFramesPerPkt(int i)
	{
		return(m_frame[i - 1] != null ? m_frame[i - 1].trim() : "");
	}

	/**
	 * Sets the specified number of frames per packet.
 	 * Param: [i] indicates which audio codec record is being accessed
	 * Param: [value] the number of frames per packet option to be set
	 */
	public void setFramesPerPkt(int i, String value)
	{
		m_frame[i - 1] = value;
	}

	/**
	 * Gets the specified media encryption.
 	 * Param: [i] indicates which audio codec record is being accessed
	 * Return: [String] the media encryption for the specified codec
	 */
	public String getMediaEncryption(int i)
	{
		return(m_media[i - 1] != null ? m_media[i - 1].trim() : "");
	}

	/**
	 * Sets the specified media encryption.
 	 * Param: [i] indicates which audio codec record is being accessed
	 * Param: [value] the media encryption to be set
	 */
	public void setMediaEncryption(int i, String value)
	{
		m_media[i - 1] = value;
	}

	public boolean isAllowDirectIPCodecs()
	{
		return(m_allowDirectIPCodecs);
	}

	public void setAllowDirectIPCodecs(boolean directIPCodecs)
	{
		m_allowDirectIPCodecs = directIPCodecs;
	}

	public int getMaxBandwidthCallDirectIP()
	{
		return(m_maxBandwidthCallDirectIP);
	}

	public void setMaxBandwidthCallDirectIP(int bandwidthCall)
	{
		m_maxBandwidthCallDirectIP = bandwidthCall;
	}

	public String getMaxBandwidthUnitDirectIP()
	{
		return(m_maxBandwidthUnitDirectIP != null ?
			m_maxBandwidthUnitDirectIP.trim() : "Kbits");
	}

	public void setMaxBandwidthUnitDirectIP(String unit)
	{
		m_maxBandwidthUnitDirectIP = unit;
	}

	public String getFaxMode()
	{
		// Unset modes fall back in the getters: fax "relay", modem "off", TDD/TTY "pass-through".
		return(m_faxMode != null ? m_faxMode.trim() : "relay");
	}

	public void setFaxMode(String mode)
	{
		m_faxMode = mode;
	}

	public int getFaxRedundancy()
	{
		return(m_faxRedundancy);
	}

	public void setFaxRedundancy(int redundancy)
	{
		m_faxRedundancy = redundancy;
	}

	public String getModemMode()
	{
		return(m_modemMode != null ? m_modemMode.trim() : "off");
	}

	public void setModemMode(String mode)
	{
		m_modemMode = mode;
	}

	public int getModemRedundancy()
	{
		return(m_modemRedundancy);
	}

	public void setModemRedundancy(int redundancy)
	{
		m_modemRedundancy = redundancy;
	}

	public String getTDDTTYMode()
	{
		return(m_TDDTTYMode != null ? m_TDDTTYMode.trim() : "pass-through");
	}

	public void setTDDTTYMode(String mode)
	{
		m_TDDTTYMode = mode;
	}

	public int getTDDTTYRedundancy()
	{
		return(m_TDDTTYRedundancy);
	}

	public void setTDDTTYRedundancy(int redundancy)
	{
		m_TDDTTYRedundancy = redundancy;
	}

    public boolean getClearChannelMode()
    {
        return(m_clearChannelMode);
    }

    public void setClearChannelMode(boolean mode)
    {
        m_clearChannelMode = mode;
    }

    public int getClearChannelRedundancy()
    {
        return(m_clearChannelRedundancy);
    }

    public void setClearChannelRedundancy(int redundancy)
    {
        m_clearChannelRedundancy = redundancy;
    }

	/**
	 * Compares the numbers of two codec set records.
	 * Param: [o] the object with which this record will be compared
	 * Return: [int] code indicating the comparison result
	 */
	public int compareTo(Object o)
	{
		// Orders by codec set number ascending.
		CodecSet tmp = (CodecSet) o;
		Integer thisNum = new Integer(this.getNumber());

		return(thisNum.compareTo(new Integer(tmp.getNumber())));
	}

	/**
	 * Returns [boolean] an indication whether two Codec Set objects
	 * are equal.
	 * Param: [o] the object with which this record will be compared
	 * Return: [boolean] 'true' if equal and 'false' otherwise.
	 */
	@Override
	public boolean equals(Object o)
	{
		// Equality uses the number only, consistent with compareTo.
		CodecSet tmp = (CodecSet) o;
		return(this.getNumber() == tmp.getNumber());
	}
}
