package com.jaltatia.nrw.interfaceObjects.ossi;

import java.io.Serializable;

public class IpNetworkMapData implements Serializable {

	/* instance data */
	private IPv4 m_FromIp;
	private IPv4 m_ToIp;
	private String m_Mask;
	private String m_NetRgn;

	/**
	 * This form takes no subnet mask, so the mask is stored as "". The region is the decimal text
	 * of rgn.
	 */
	public IpNetworkMapData(IPv4 fromIP, IPv4 toIP, int rgn) {
		setFromIP(fromIP);
		setToIP(toIP);
		setSubnetMask("");
		setNetRgn(String.valueOf(rgn));
	}

	public IpNetworkMapData(IPv4 fromIP, IPv4 toIP, String mask, String rgn) {
		setFromIP(fromIP);
		setToIP(toIP);
		setSubnetMask(mask);
		setNetRgn(rgn);
	}

	/**
	 * @return the m_FromIp
	 */
	public IPv4 getFromIP() {
		return m_FromIp;
	}

	/**
	 * @param ip the m_FromIp to set
	 */
	public void setFromIP(IPv4 ip) {
		m_FromIp = ip;
	}

	/**
	 * @return the m_ToIp
	 */
	public IPv4 getToIP() {
		return m_ToIp;
	}

	/**
	 * @param ip the m_ToIp to set
	 */
	public void setToIP(IPv4 ip) {
		m_ToIp = ip;
	}
	
	/**
	 * @return the m_Mask
	 */
	public String getSubnetMask() {
		return (m_Mask != null ? m_Mask.trim() : "");
	}

	/**
	 * @param mask the m_Mask to set
	 */
	public void setSubnetMask(String mask) {
		m_Mask = mask;
	}

	/**
	 * @return the m_NetRgn
	 */
	public String getNetRgn() {
		return (m_NetRgn != null ? m_NetRgn.trim() : "");
	}

	/**
	 * @param rgn the m_NetRgn to set
	 */
	public void setNetRgn(String rgn) {
		m_NetRgn = rgn;
	}

	/**
	 * Two entries are equal when both endpoint addresses have the same string form; mask and
	 * region are ignored. An entry with a null endpoint equals nothing, not even itself.
	 */
	public boolean equals(Object o) {
		final IpNetworkMapData tmp = (IpNetworkMapData) o;
		final IPv4 thisFrom = this.getFromIP();
		final IPv4 otherFrom = tmp.getFromIP();
		final IPv4 thisTo = this.getToIP();
		final IPv4 otherTo = tmp.getToIP();

		// end point IP addresses should never be empty
		if (thisFrom == null || otherFrom == null) {
			return false;
		}

		if (thisTo == null || otherTo == null) {
			return false;
		}
		
		if (thisFrom.toString().equals(otherFrom.toString())) {
			return (thisTo.toString().equals(otherTo.toString()));
		}
		return false;
	}
	
	public String toString() {
		String f_IP = "";
		String t_IP = "";
		final IPv4 from = this.getFromIP();
		final IPv4 to = this.getToIP();
		// A null endpoint prints as an empty string rather than "null".
		if (from != null) {
			f_IP = from.toString();
		}
		
		if (to != null) {
			t_IP = to.toString();
		}
		
		return ("From IP: " + f_IP + " To IP: " + t_IP + " or Subnet Mask: " + this.getSubnetMask() + " Network Region: " + this.getNetRgn());
	}
}
