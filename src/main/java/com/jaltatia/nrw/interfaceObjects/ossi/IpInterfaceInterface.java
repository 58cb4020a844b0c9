/*
 * Defines the operations for an IP interface record addressed by board location. Type is
 * read-only, while node name, Ethernet port enable and network region can be read and set.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

public interface IpInterfaceInterface extends OssiUpdatableInterface {
	/* commands/actions */
	public void setBoardLocation(String location);
	
	/* data access */
	public String getType() throws OssiNullException;
	public String getNodeName() throws OssiNullException;
	public void setNodeName(String name);
	public String getEnableEthPort() throws OssiNullException;
	public void setEnableEthPort(String value);
	public String getNetworkRegion() throws OssiNullException;
	public void setNetworkRegion(String rgn);
}
