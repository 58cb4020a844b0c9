package com.jaltatia.nrw.interfaceObjects.ossi;

import java.io.Serializable;

/**
 * Identity is the slot alone. equals, hashCode and compareTo all use getSlot, so ordering agrees
 * with equals, and type, name and region are ignored.
 */
public class IpInterfaceData implements Comparable, Serializable {
	/* valid interface types */
	public static final String CLAN = "C-LAN";
	public static final String MEDPRO = "MEDPRO";

	/* instance data */
	private String m_Type;
	private String m_Slot;
	private String m_Name;
	private String m_NetRgn;

	/**
	 * @param type
	 * @param slot
	 * @param name
	 * @param rgn
	 */
	public IpInterfaceData(String type, String slot, String name, String rgn) {
		// Type has no setter and is kept as passed. getType trims it, or returns "" for null.
		m_Type = type;
		setSlot(slot);
		setName(name);
		setNetworkRegion(rgn);
	}
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return (m_Type != null ? m_Type.trim() : "");
	}
	/**
	 * @return Returns the slot.
	 */
	public String getSlot() {
		return m_Slot;
	}
	/**
	 * @param slot The slot to set.
	 */
	public void setSlot(String slot) {
		// Slots are stored trimmed and upper-cased, with null stored as "". So " 1a03" and "1A03"
		// are equal and hash alike.
		m_Slot = (slot != null ? slot.trim().toUpperCase() : "");
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return (m_Name != null ? m_Name.trim() : "");
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		m_Name = name;
	}

	/**
	 * @return Returns the network region.
	 */
	public String getNetworkRegion() {
		return (m_NetRgn != null ? m_NetRgn.trim() : "");
	}
	/**
	 * @param rgn The network region to set.
	 */
	public void setNetworkRegion(String rgn) {
		m_NetRgn = rgn;
	}
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) throws ClassCastException {
		IpInterfaceData tmp = (IpInterfaceData) o;
		return (getSlot().compareTo(tmp.getSlot()));
	}
	
	//override equals()
	public boolean equals(Object o) {
		if (!(o instanceof IpInterfaceData)) {
			return false;
		}
		IpInterfaceData tmp = (IpInterfaceData) o;
		return (getSlot().equals(tmp.getSlot()));
	}

	public int hashCode() {
		return getSlot().hashCode();
	}

	/**
	 * Return String representation of instance data
	 * 
	 * @return 
	 */
	public String toString() {
		return ("Type: " + getType() + " Slot: " + getSlot() + " Name: " + getName() + " Network Region: " + getNetworkRegion());
	}
}
