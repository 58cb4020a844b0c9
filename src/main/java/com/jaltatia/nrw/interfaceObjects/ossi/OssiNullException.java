package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * An exception of ossi data, thrown when a requested field value is missing.
 */
public class OssiNullException extends OssiException {

	/**
	 * Constructor.
	 */
	public OssiNullException() {
		// getFidValue uses this form, so the message is null.
		super();
	}

	/**
	 * Constructor with an exception message.
	 * @param msg the exception message.
	 */
	public OssiNullException(String msg) {
		super(msg);
	}
}
