/* Stand-in for the maker's logging library (com.jaltatia.flw.log.LocalLogListener),
 * which no registry serves: hands messages on to a RemoteLogListener. */
package com.jaltatia.flw.log;

public class LocalLogListener implements LogListener
{
    private RemoteLogListener m_remote;

    public LocalLogListener( RemoteLogListener remote )
    {
	m_remote = remote;
    }

    public void log( LogMessage msg )
    {
	m_remote.log( msg );
    }

    public boolean equals( Object o )
    {
	return( o instanceof LocalLogListener && ((LocalLogListener)o).m_remote.equals(m_remote) );
    }

    public int hashCode()
    {
	return( m_remote.hashCode() );
    }
}
