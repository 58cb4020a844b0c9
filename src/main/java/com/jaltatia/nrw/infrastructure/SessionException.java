/*
 * Checked exception, with an optional message, thrown by step-table lookups and status updates.
 */
package com.jaltatia.nrw.infrastructure;

public class SessionException
	extends Exception
{
	public SessionException()
	{
		super();
	}

	public SessionException(String msg)
	{
		super(msg);
	}
}
