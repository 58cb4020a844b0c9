package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeSecUserName;

import java.util.Vector;

/**
 * OSSI interface object.
 */

public class SecondaryUserImpl extends OssiBase implements SecondaryUserInterface {
	/**
	 * A remove command.
	 * @throws OssiException all bad exceptions.
	 */
	public void remove() throws OssiException {
		// remove, add and display only log a warning and return normally.
		getLogger().warning(this, "remove()");
	}

	/**
	 * A add method.
	 * @throws OssiException all bad exceptions.
	 */
	public void add() throws OssiException {
		getLogger().warning(this, "add()");
	}

	/**
	 * A display method.
	 * @throws OssiException all bad exceptions.
	 */
	public void display() throws OssiException {
		getLogger().warning(this, "display()");
	}

	/**
	 * Set the secondary user name.
	 * 
	 * @param data -
	 *            the secondary user name.
	 */
	public void setSecUser(String data) {
		// Marked modified so the next change sends it.
		setSecUser(data, true);
	}

	/**
	 * Set the secondary user name.
	 * 
	 * @param data -
	 *            the secondary user name.
	 * @param modified -
	 *            <code>true</code> if the data is modified.
	 */
	private void setSecUser(String data, boolean modified) {
		setFidValue("7500ff00", data, modified);
	}

	/**
	 * A change method.
	 * 
	 * @exception OssiException all bad exceptions.
	 */
	public void change() throws OssiException {
		// When nothing is modified no command is sent.
		Vector updated = getModifiedData();
		int size = 0;
		if ((size = updated.size()) != 0) {
			String[] fids = new String[size];
			String[] data = new String[size];
			for (int i = 0; i < size; i++) {
				FidValue temp = (FidValue) updated.elementAt(i);
				fids[i] = temp.getFID();
				data[i] = temp.getValue();
			}
			try {
				CChangeSecUserName cmd = new CChangeSecUserName(m_ossiConn,
						fids, data);
				cmd.retrieve();
				// Flags are cleared only after the command succeeds, so a failed change can be
				// retried with the same values.
				clearModifiedStatus();
			} catch (Exception e) {
				String errMsg = e.getMessage();
				m_logger.debug(this,
						"Error while setting secondary user name on OSSI connection"
								+ e);
				// Only the part of the raw error kept by parseOssiError reaches the caller.
				throw new OssiException(parseOssiError(errMsg));
			}
		}
	}
}
