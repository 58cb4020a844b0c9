package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * The secondary user interface.
 */
public interface SecondaryUserInterface extends OssiUpdatableInterface {

	/**
	 * To set the secondary user.
	 * @param data the data.
	 */
	void setSecUser(String data);
}
