package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * The basic ossi interface.
 */
public interface OssiInterface {

	/**
	 * Yes.
	 */
	String YES = "y";

	/**
	 * No.
	 */
	String NO = "n";
}
