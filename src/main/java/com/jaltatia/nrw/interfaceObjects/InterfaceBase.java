/*
 * Holds one log writer for subclasses, stored by setLogger and returned unchanged by getLogger.
 */
package com.jaltatia.nrw.interfaceObjects;

import com.jaltatia.nrw.util.log.NrwLogWriter;

public abstract class InterfaceBase {

	protected NrwLogWriter m_logger;
	
	public NrwLogWriter getLogger() {
		return m_logger;
	}
	
	public void setLogger( NrwLogWriter logger )
	{
		m_logger = logger;
	}

}
