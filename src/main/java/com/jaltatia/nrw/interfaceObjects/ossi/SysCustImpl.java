package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplaySysCust;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.SysCust;

/**
 * OSSI interface object.
 */
public class SysCustImpl extends OssiBase implements SysCustInterface {
	/**
	 * The command.
	 */
	private static final String CMD = "system-parameters customer-options: ";

	/**
	 * MediaEncryptionOverIP
	 */
	private static final String MEDIA_ENCRYPTION_OVER_IP = "MediaEncryptionOverIP";

	/**
	 * Multinational location.
	 */
	private static final String MULTINATIONAL_LOCATIONS = "MultinationalLocations";

	/**
	 * Multiple location.
	 */
	private static final String MULTIPLE_LOCATIONS = "MultipleLocations";

	/**
	 * is media encryption over ip.
	 * 
	 * @return true if utilized, else return false.
	 * @throws OssiNullException
	 *             if fail.
	 */
	public boolean isMediaEncryptionOverIP() throws OssiNullException {
		// The second argument is only the text logged when the field is missing, e.g.
		// "system-parameters customer-options: MediaEncryptionOverIP".
		String tmp = getFidValue("6d03ff00", CMD
				+ MEDIA_ENCRYPTION_OVER_IP);
		// Only "y", in either case, counts as true; "" or any other value is false.
		return tmp.equalsIgnoreCase(YES);
	}

	/**
	 * To set the media encryption.
	 * @param value the value.
	 */
	private void setMediaEncryptionOverIP(String value) {
		// Stored as unmodified because values here only come from display.
		setFidValue("6d03ff00", value, false);
	}

	/**
	 * Is multinational location utilized.
	 * 
	 * @return true if this function is enabled, else false.
	 * @throws OssiNullException
	 *             if fail.
	 */
	public boolean isMultinationalLocations() throws OssiNullException {
		String tmp = getFidValue("7007ff00", CMD
				+ MULTINATIONAL_LOCATIONS);
		return tmp.equalsIgnoreCase(YES);
	}

	/**
	 * To set the multinational locations.
	 * @param value the value.
	 */
	private void setMultinationalLocations(String value) {
		setFidValue("7007ff00", value, false);
	}

	/**
	 * is multiple location utilized.
	 * 
	 * @return true if utilized, else return false.
	 * @throws OssiNullException
	 *             if fail.
	 */
	public boolean isMultipleLocations() throws OssiNullException {
		String tmp = getFidValue("6203ff00", CMD
				+ MULTIPLE_LOCATIONS);
		return tmp.equalsIgnoreCase(YES);
	}

	/**
	 * To set the multiple locations.
	 * @param value the value.
	 */
	private void setMultipleLocations(String value) {
		setFidValue("6203ff00", value, false);
	}

	/**
	 * A display method.
	 * @throws OssiException all bad exceptions.
	 */
	public void display() throws OssiException {
		// Cleared first, so after a failed display every getter throws OssiNullException instead
		// of returning stale data.
		m_fid_value.clear();
		try {
			CDisplaySysCust disp = new CDisplaySysCust(m_ossiConn);
			// Only the first record is used. An empty result throws, and the error is wrapped
			// below.
			SysCust temp = (SysCust) disp.retrieve().firstElement();
			setMediaEncryptionOverIP(temp.getData("6d03ff00"));
			setMultinationalLocations(temp.getData("7007ff00"));
			setMultipleLocations(temp.getData("6203ff00"));
		} catch (Exception e) {
			String errMsg = e.getMessage();
			getLogger().error(this, errMsg);
			throw new OssiException(parseOssiError(errMsg));
		}
	}

	/**
	 * A add method.
	 * @throws OssiException all bad exceptions.
	 */
	public void add() throws OssiException {
		// This object is read-only: add, change and remove always throw ILLEGAL_OP.
		throw new OssiException(ILLEGAL_OP);
	}

	/**
	 * A change method.
	 * @throws OssiException all bad exceptions.
	 */
	public void change() throws OssiException {
		throw new OssiException(ILLEGAL_OP);
	}

	/**
	 * A remove method.
	 * @throws OssiException all bad exceptions.
	 */
	public void remove() throws OssiException {
		throw new OssiException(ILLEGAL_OP);
	}
}
