package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * The system features interface.
 */
public interface SysFeatInterface extends OssiUpdatableInterface {

	/**
	 * To enable igar.
	 * 
	 * @return true if using, else false.
	 * @throws OssiNullException
	 *             the NullException.
	 */
	boolean getEnableIGAR() throws OssiNullException;

	/**
	 * To setup enable igar.
	 * 
	 * @param onOff -
	 *            true if using, else false
	 */
	void setEnableIGAR(boolean onOff);
}
