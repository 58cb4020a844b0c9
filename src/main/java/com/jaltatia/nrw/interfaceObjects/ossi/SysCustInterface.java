package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * The system customer interface.
 */
public interface SysCustInterface extends OssiUpdatableInterface {

	/**
	 * To judge whether the media encryption is open or not.
	 * @return true if media encryption over IP is enabled, else false.
	 * @throws OssiNullException the null exception.
	 */
	boolean isMediaEncryptionOverIP() throws OssiNullException;

	/**
	 * To judge whether the multinational locations is open or not.
	 * @return true if multinational locations is enabled, else false.
	 * @throws OssiNullException the null exception.
	 */
	boolean isMultinationalLocations() throws OssiNullException;

	/**
	 * To judge whether the multiple locations is open or not.
	 * @return true if multiple locations is enabled, else false.
	 * @throws OssiNullException the null exception.
	 */
	boolean isMultipleLocations() throws OssiNullException;
}
