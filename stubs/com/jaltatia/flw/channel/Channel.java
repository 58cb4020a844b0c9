/* Stand-in for the maker's channel library (com.jaltatia.flw.channel.Channel),
 * which no registry serves: a named channel that delivers what is published
 * to every one of its own listeners. */
package com.jaltatia.flw.channel;

import java.util.Vector;

public class Channel
{
    private String m_name;
    private Vector m_listeners = new Vector();

    public Channel( String name )
    {
	m_name = name;
    }

    public ChannelListener[] getChannelListeners()
    {
	synchronized( m_listeners )
	{
	    return( (ChannelListener[])m_listeners.toArray(new ChannelListener[0]) );
	}
    }

    public void addChannelListener( ChannelListener l )
    {
	m_listeners.add( l );
    }

    public void removeChannelListener( ChannelListener l )
    {
	m_listeners.remove( l );
    }

    public void publish( Object message )
    {
	ChannelListener all[] = getChannelListeners();
	for( int i=0; i<all.length; ++i )
	    all[i].deliver( message );
    }
}
