package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * An exception of ossi object.
 */
public class OssiException extends Exception {

	/**
	 * Constructor.
	 */
	public OssiException() {
		super();
	}

	/**
	 * Constructor with an exception message.
	 * @param msg the exception message.
	 */
	public OssiException(String msg) {
		// Display and change failures reach callers through this message.
		super(msg);
	}
}
