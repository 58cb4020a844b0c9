package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeSysFeat;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplaySysFeat;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.SysFeat;

import java.util.Vector;

/**
 * OSSI interface object.
 */

public class SysFeatImpl extends OssiBase implements SysFeatInterface {
	/**
	 * Command.
	 */
	private static final String CMD = "system-parameters features: ";

	/**
	 * EnableIGAR.
	 */
	private static final String ENABLE_IGAR = "EnableIGAR";

	/**
	 * A method to get EnableIGAR.
	 * 
	 * @return IGAR.
	 * @throws OssiNullException
	 *             if the value is not set.
	 */
	public boolean getEnableIGAR() throws OssiNullException {
		// The second argument is only the text logged when display has not filled the field.
		String tmp = getFidValue("7100ff00", CMD + ENABLE_IGAR);
		return tmp.equalsIgnoreCase(YES);
	}

	/**
	 * To setup enable igar.
	 * 
	 * @param onOff -
	 *            true if using, else false
	 */
	public void setEnableIGAR(boolean onOff) {
		// Stored as "y" or "n" and marked modified so change sends it.
		if (onOff) {
			setEnableIGAR(YES, true);
		} else {
			setEnableIGAR(NO, true);
		}
	}

	/**
	 * To setup enable igar.
	 * @param value the value.
	 * @param modified is modified.
	 */
	private void setEnableIGAR(String value, boolean modified) {
		setFidValue("7100ff00", value, modified);
	}

	/**
	 * A display method.
	 * @throws OssiException all bad exceptions.
	 */
	public void display() throws OssiException {
		// Cleared first, so a failed display leaves no stale value for getEnableIGAR.
		m_fid_value.clear();
		try {
			CDisplaySysFeat disp = new CDisplaySysFeat(m_ossiConn);
			SysFeat temp = (SysFeat) disp.retrieve().firstElement();
			// Marked unmodified, so change sends only values set after display.
			setEnableIGAR(temp.getData("7100ff00"), false);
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
		throw new OssiException(ILLEGAL_OP);
	}

	/**
	 * A change method.
	 * 
	 * @exception OssiException all bad exceptions.
	 */
	public void change() throws OssiException {
		// All modified fields go in one command; with none, nothing is sent.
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
				CChangeSysFeat change = new CChangeSysFeat(m_ossiConn, fids,
						data);
				change.retrieve();
				// Flags are cleared only after the command succeeds, so a failed change keeps them
				// for a retry.
				clearModifiedStatus();
			} catch (Exception e) {
				String errMsg = e.getMessage();
				getLogger().error(this, errMsg);
				throw new OssiException(parseOssiError(errMsg));
			}
		}
	}

	/**
	 * A remove method.
	 * @throws OssiException all bad exceptions.
	 */
	public void remove() throws OssiException {
		throw new OssiException(ILLEGAL_OP);
	}
}
