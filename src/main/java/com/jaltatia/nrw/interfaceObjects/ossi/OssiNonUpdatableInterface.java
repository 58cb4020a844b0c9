package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * The non updatable interface.
 */
public interface OssiNonUpdatableInterface extends OssiInterface {

	/**
	 * A list command.
	 * @throws OssiException all bad exceptions.
	 */
	void list() throws OssiException;

	/**
	 * A status command.
	 * @throws OssiException all bad exceptions.
	 */
	void status() throws OssiException;

	/**
	 * A test command.
	 * @throws OssiException all bad exceptions.
	 */
	void test() throws OssiException;
}
