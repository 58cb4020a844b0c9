package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CAddIpInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeIpInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplayIpInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.IpInterface;

import java.util.Vector;

/**
 * Class representing an ip-interface screen in the switch
 */
public class IpInterfaceImpl extends OssiBase implements IpInterfaceInterface {

	/* non-FID data keys */
	private static final String CMD = "ip-interface: ";
	private static final String TYPE = "Type";
	private static final String NAME = "NodeName";
	private static final String ENABLE_ETH_PORT = "EnableEthPort";
	private static final String NET_RGN = "NetworkRegion";
	
	/**
	 * The board location addresses the screen for display, add and change. It is never null.
	 */
	private String m_location;
	
	public IpInterfaceImpl() {
		super();
		m_location = "";
	}
	
	private String getBoardLocation() {
		return m_location;
	}
	
	public void setBoardLocation(String location) {
		// The location is trimmed and null is stored as "", so a missing location is sent as an
		// empty string.
		m_location = (location != null ? location.trim() : "");
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() throws OssiNullException {
		return getFidValue("6602ff00", CMD + TYPE);
	}
	/**
	 * @param type The type to set.
	 */
	private void setType(String type, boolean modified) {
		// Only display calls this, with modified=false, so the type is never sent by add or
		// change.
		setFidValue("6602ff00", type, modified);
	}

	/**
	 * @return Returns the name.
	 */
	public String getNodeName() throws OssiNullException {
		return getFidValue("6606ff00", CMD + NAME);
	}
	/**
	 * @param name The name to set.
	 */
	public void setNodeName(String name) {
		setNodeName(name, true);
	}
	/**
	 * @param name The name to set.
	 */
	private void setNodeName(String name, boolean modified) {
		setFidValue("6606ff00", name, modified);
	}
	/**
	 * @return Returns the eth port enable parameters.
	 */
	public String getEnableEthPort() throws OssiNullException {
		return getFidValue("6610ff00", CMD + ENABLE_ETH_PORT);
	}
	/**
	 * @param value The eth port enable parameters to set.
	 */
	public void setEnableEthPort(String value) {
		setEnableEthPort(value, true);
	}
	/**
	 * @param value The eth port enable parameters to set.
	 */
	private void setEnableEthPort(String value, boolean modified) {
		setFidValue("6610ff00", value, modified);
	}
	
	/**
	 * @return Returns the network region.
	 */
	public String getNetworkRegion() throws OssiNullException {
		return getFidValue("e60dff00", CMD + NET_RGN);
	}
	/**
	 * @param rgn The network region to set.
	 */
	public void setNetworkRegion(String rgn) {
		setNetworkRegion(rgn, true);
	}
	/**
	 * @param data The network region to set.
	 */
	private void setNetworkRegion(String data, boolean modified) {
		setFidValue("e60dff00", data, modified);
	}

	/**
	 * Fill object with current state data of IP interface on switch
	 * 
	 * @throws OssiException
	 */
	public void display() throws OssiException {
		// clear the fid value hashtable
		m_fid_value.clear();

		// The table was cleared first so that no values from an earlier board remain if this load
		// fails.
		try {
			CDisplayIpInterface disp = new CDisplayIpInterface(m_ossiConn, getBoardLocation());
			// firstElement throws on an empty result. The exception is caught below and rethrown
			// as OssiException.
			IpInterface temp = (IpInterface) disp.retrieve().firstElement();

			// populate object fields
			setType(temp.getData("6602ff00"), false);
			// Loaded unmodified, so change sends only fields edited afterwards.
			setNodeName(temp.getData("6606ff00"), false);
			setEnableEthPort(temp.getData("6610ff00"), false);
			setNetworkRegion(temp.getData("e60dff00"), false);
		} catch(Exception e) {
			final String err_msg = e.getMessage();
			getLogger().error(this, err_msg);
			throw new OssiException(parseOssiError(err_msg));
		}
	}

	/**
	 * add IP interface to the switch
	 * 
	 * @throws OssiException
	 */
	public void add() throws OssiException {
		// add sends only fields set through the public setters. With none set, no command is
		// issued and nothing is created.
		Vector updated = getModifiedData();
		int size = 0;
		if((size = updated.size()) != 0) {
			String[] fids = new String[size];
			String[] data = new String[size];

			for(int i = 0; i < size; i++) {
				FidValue temp = (FidValue) updated.elementAt(i);
				fids[i] = temp.getFID();
				data[i] = temp.getValue();
			}

			try {
				// The modified flags are cleared only after the command succeeds, so a failed add
				// can be retried with the same edits.
				CAddIpInterface add = new CAddIpInterface(m_ossiConn, getBoardLocation(), fids, data);

				// execute command
				add.retrieve();

				// clear modified status of data
				clearModifiedStatus();
			} catch(Exception e) {
				final String err_msg = e.getMessage();
				getLogger().error(this, err_msg);
				throw new OssiException(parseOssiError(err_msg));
			}
		}
	}

	/**
	 * change IP interface on the switch
	 * 
	 * @throws OssiException
	 */
	public void change() throws OssiException {
		Vector updated = getModifiedData();
		int size = 0;
		if((size = updated.size()) != 0) {
			String[] fids = new String[size];
			String[] data = new String[size];

			for(int i = 0; i < size; i++) {
				FidValue temp = (FidValue) updated.elementAt(i);
				fids[i] = temp.getFID();
				data[i] = temp.getValue();
			}

			try {
				CChangeIpInterface change = new CChangeIpInterface(m_ossiConn, getBoardLocation(), fids, data);

				// execute command
				change.retrieve();

				// clear modified status of data
				clearModifiedStatus();
			} catch(Exception e) {
				final String err_msg = e.getMessage();
				getLogger().error(this, err_msg);
				throw new OssiException(parseOssiError(err_msg));
			}
		}
	}

	/**
	 * remove IP interface from switch -- ILLEGAL OPERATION
	 * 
	 * @throws OssiException
	 */
	public void remove() throws OssiException {
		// IP interfaces can be added and changed here, but never removed.
		throw new OssiException("Illegal Operation");
	}
}
