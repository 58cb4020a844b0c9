package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * The updatable interface.
 */
public interface OssiUpdatableInterface extends OssiInterface {

	/**
	 * A display command.
	 * @throws OssiException all bad exceptions.
	 */
	void display() throws OssiException;

	/**
	 * A add command.
	 * @throws OssiException all bad exceptions.
	 */
	void add() throws OssiException;

	/**
	 * A change command.
	 * @throws OssiException all bad exceptions.
	 */
	void change() throws OssiException;

	/**
	 * A remove command.
	 * @throws OssiException all bad exceptions.
	 */
	void remove() throws OssiException;
}
