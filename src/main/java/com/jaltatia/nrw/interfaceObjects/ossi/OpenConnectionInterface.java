package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.eagle.device.ossi.OssiConnection;

import java.io.IOException;

/**
 * The abstract interface of Open Connection. 
 * All the class that are some relationship to Open Connection must implement this abstract interface.
 */
public interface OpenConnectionInterface {

	/**
	 * The close method.
	 */
	void close();

	/**
	 * Get the ossiConnection.
	 * @return the OssiConnection object.
	 */
	OssiConnection getOssiConnection();

	/**
	 * To initialize the Open Connection.
	 * @param login the login name.
	 * @param password the password.
	 * @param asg is asg.
	 * @param dataPath the data path.
	 * @throws IOException the exception occurred in IO.
	 */
	void init(String login, String password, boolean asg, String dataPath)
			throws IOException;

	/**
	 * Check is open.
	 * @return whether is open.
	 */
	boolean isOpen();

	/**
	 * Get the ASG challenge.
	 * @return the ASG challenge.
	 */
	String getASGChallenge();

	/**
	 * To set is use secret key.
	 * @param onOff on or off.
	 */
	void setUseSecretKey(boolean onOff);

	/**
	 * To get the pin mode.
	 * @return The pin mode.
	 */
	String getPinMode();

	/**
	 * To judge the login mode.
	 * @param login login in name.
	 * @param dataPath the data path.
	 * @return True if it is a password login, else false.
	 * @throws IOException the exception occurred in I/O.
	 */
	boolean isPwdLogin(String login, String dataPath) throws IOException;

	/**
	 * Get the second response required.
	 * @return whether a second response is required.
	 */
	boolean getSecondResponseRequired();

}
