/*
 * Subtype of SessionException, so any handler catching SessionException also catches it.
 */
package com.jaltatia.nrw.infrastructure;

public class SessionIOException
	extends SessionException
{
	public SessionIOException()
	{
		super();
	}

	public SessionIOException(String msg)
	{
		super(msg);
	}
}
