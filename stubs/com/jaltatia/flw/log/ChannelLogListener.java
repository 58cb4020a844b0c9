/* Stand-in for the maker's logging library (com.jaltatia.flw.log.ChannelLogListener),
 * which no registry serves: hands each message a channel delivers on to its LogListener. */
package com.jaltatia.flw.log;

import com.jaltatia.flw.channel.ChannelListener;

public class ChannelLogListener implements ChannelListener
{
    private LogListener m_listener;

    public ChannelLogListener( LogListener listener )
    {
	m_listener = listener;
    }

    public LogListener getLogListener()
    {
	return( m_listener );
    }

    public void deliver( Object message )
    {
	if( message instanceof LogMessage )
	    m_listener.log( (LogMessage)message );
    }

    public boolean equals( Object o )
    {
	return( o instanceof ChannelLogListener && ((ChannelLogListener)o).m_listener.equals(m_listener) );
    }

    public int hashCode()
    {
	return( m_listener.hashCode() );
    }
}
