package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.eagle.device.ossi.OssiConnection;
import com.jaltatia.nrw.interfaceObjects.InterfaceBase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The super class of all objects related to ossi.
 */

public abstract class OssiBase extends InterfaceBase {

	/**
	 * Illegal operation constant.
	 */
	public static final String ILLEGAL_OP = "Illegal Operation";

	/**
	 * No data condition constant.
	 */
	public static final String NO_DATA_TO_LIST = "No data in the system to list";

	/**
	 * Invalid entry condition constant.
	 */
	public static final String INVALID_ENTRY = "is an invalid entry; please press HELP";

	/**
	 * To store the field id and value.
	 */
	protected Hashtable m_fid_value = new Hashtable();

	/**
	 * OSSI connection.
	 */
	protected OssiConnection m_ossiConn;

	/**
	 * Set the OSSI Connection.
	 * 
	 * @param conn
	 *            - the OSSI connection.
	 */
	public void setOssiConnection(OssiConnection conn) {
		m_ossiConn = conn;
	}

	/**
	 * Get all the field data that have been modified.
	 * 
	 * @return a vector of FidValue objects.
	 */
	protected Vector getModifiedData() {
		// Returns a new Vector, empty when nothing is modified. Its elements are the same FidValue
		// objects held in the table.
		Vector updated = new Vector();
		if (!m_fid_value.isEmpty()) {
			Enumeration e = m_fid_value.elements();
			while (e.hasMoreElements()) {
				FidValue temp = (FidValue) e.nextElement();
				if (temp.getModified()) {
					updated.addElement(temp);
				}
			}
		}
		return updated;
	}

	/**
	 * Clear the modified status of all the data.
	 */
	protected void clearModifiedStatus() {
		// Only modified entries are visited, so the check below always holds.
		Enumeration e = getModifiedData().elements();
		while (e.hasMoreElements()) {
			FidValue temp = (FidValue) e.nextElement();
			if (temp.getModified()) {
				temp.setModified(false);
			}
		}
	}

	/**
	 * Get the field data.
	 * 
	 * @param key
	 *            - FID.
	 * @param errorMsg
	 *            - error message.
	 * @return the field data.
	 * @throws OssiNullException
	 *             - if no data is stored for the FID.
	 */
	protected String getFidValue(String key, String errorMsg)
			throws OssiNullException {
		// The given errorMsg is only logged; the exception thrown carries no message.
		if (!m_fid_value.containsKey(key)) {
			getLogger().error(this, errorMsg);
			throw new OssiNullException();
		}
		return ((FidValue) m_fid_value.get(key)).getValue();
	}

	/**
	 * Set the field value to the hashtable.
	 * 
	 * @param key
	 *            - the FID number.
	 * @param value
	 *            - the value.
	 * @param modified
	 *            - <code>true</code> if the data is modified.
	 */
	protected void setFidValue(String key, String value, boolean modified) {
		// A null value is stored as an empty string.
		if (value == null) {
			value = "";
		}
		// An existing entry is updated in place rather than replaced.
		if (!m_fid_value.containsKey(key)) {
			FidValue temp = new FidValue(key, value);
			temp.setModified(modified);
			m_fid_value.put(key, temp);
		} else {
			FidValue temp = (FidValue) m_fid_value.get(key);
			temp.setValue(value);
			temp.setModified(modified);
		}
	}

	/**
	 * Get the readable ossi error.
	 * 
	 * @param errMsg
	 *            - the raw ossi error message.
	 * @return the readable error message.
	 */
	protected String parseOssiError(String errMsg) {
		// Splits into at most four parts and keeps the last one, e.g. "a b c bad value here" gives
		// "bad value here". With fewer than four words the last word is kept. errMsg must not be
		// null.
		String[] msgs = errMsg.split(" ", 4);
		return msgs[msgs.length - 1];
	}
}
