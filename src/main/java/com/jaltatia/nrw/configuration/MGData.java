package com.jaltatia.nrw.configuration;

import java.io.Serializable;

/**
 * This class defines MG data
 * 
 */
public class MGData implements Comparable, Serializable
{
	//	These are the supported types
	public final static String G350 = "g350";
	private final static String UNKNOWN = "Unknown";

	private int m_number;
	private String m_type;
	private String m_name;
	private String m_sn;
	private int m_netRgn;

	public MGData (
		int num,
		String type,
		String name,
		String sn,
		int rgn)
	{
		super();
		setNumber(num);
		setType(type);
		setName(name);
		setSerialNo(sn);
		setNetworkRegion(rgn);
	}

	/**
	 * @return Returns the number.
	 */
	public int getNumber()
	{
		return m_number;
	}
	/**
	 * @param number The number to set.
	 */
	private void setNumber(int number)
	{
		m_number = number;
	}
	/**
	 * @return Returns the type, or "Unknown" if not set.
	 */
	public String getType()
	{
		// Type and serial number are stored as given and trimmed on read, and null reads as
		// "Unknown". Name is trimmed when set, and null becomes "".
		return (m_type != null ? m_type.trim() : UNKNOWN);
	}
	/**
	 * @param type The type to set.
	 */
	private void setType(String type)
	{
		m_type = type;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return m_name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name)
	{
		m_name = (name != null ? name.trim() : "");
	}
	/**
	 * @return Returns the serial number, or "Unknown" if not set.
	 */
	public String getSerialNo()
	{
		return (m_sn != null ? m_sn.trim() : UNKNOWN);
	}
	/**
	 * @param sn The serial number to set.
	 */
	private void setSerialNo(String sn)
	{
		m_sn = sn;
	}

	public int getNetworkRegion()
	{
		return m_netRgn;
	}

	public void setNetworkRegion(int rgn)
	{
		m_netRgn = rgn;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	*/
	public int compareTo(Object o) throws ClassCastException
	{
		MGData tmp = (MGData) o;
		// Orders ascending by number only. Collections.sort in MediaGatewayProgress relies on
		// this.
		Integer thisNum = new Integer(this.getNumber());
		return thisNum.compareTo(new Integer(tmp.getNumber()));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	*/
	public boolean equals(Object o)
	{
		MGData tmp = (MGData) o;
		// Equality is by number alone, so Vector.indexOf finds a stored gateway with the same
		// number whatever its name or serial.
		return (this.getNumber() == tmp.getNumber());
	}

}
