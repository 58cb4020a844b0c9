/*
 * Keeps static state for summary logging: one channel, a map of named writers, and the listeners
 * attached to that channel. log publishes each message at INFO under the log name "Install" on
 * that channel, and the channel passes it on to every added listener, such as
 * NrwSummaryLogListener.
 */
package com.jaltatia.nrw.util.log;

import com.jaltatia.flw.channel.Channel;
import com.jaltatia.flw.channel.ChannelListener;
import com.jaltatia.flw.log.ChannelLogListener;
import com.jaltatia.flw.log.LocalLogListener;
import com.jaltatia.flw.log.LogLevel;
import com.jaltatia.flw.log.LogListener;
import com.jaltatia.flw.log.LogMessage;
import com.jaltatia.flw.log.RemoteLogListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NrwSummaryLogger
{
    private String m_logName;
    private static HashMap m_writers = new HashMap();
    private static LogLevel m_systemLevel  = LogLevel.INFO;
    private static Channel m_channel  = new Channel( "SummaryLogger" );

    public NrwSummaryLogger( String logName )
    {
	m_logName = logName;
    }

    /**
     * The cast assumes every channel listener was added through addLogListener, which wraps each
     * one in a ChannelLogListener.
     */
    public static LogListener[] getLogListeners()
    {
        ChannelListener cListeners[] = m_channel.getChannelListeners();
        LogListener array[] = new LogListener[ cListeners.length ];
        for( int i=0; i<array.length; ++i )
        {
            ChannelLogListener clog = (ChannelLogListener)cListeners[i];
            array[i] = clog.getLogListener();
        }
        return( array );
    }

    /** Get all the current log names.
     */
    public static String[] getLogNames()
    {
	HashMap clone;
	synchronized( m_writers )
	{
	    // Copies the map under the lock so the keys can be read without holding it.
	    clone = (HashMap)m_writers.clone();
	}
	Set keys = clone.keySet();
	String logNames[] = new String[ keys.size() ];
	int i = 0;
	Iterator iter = keys.iterator();
	while( iter.hasNext() )
	    logNames[i++] = (String)iter.next();
	return( logNames );
    }

    /**
     * Looks up and stores under one lock, so concurrent callers asking for the same name get the
     * same writer.
     */
    public static NrwLogWriter getLogWriter( String name )
    {
	NrwLogWriter writer = null;
	synchronized( m_writers )
	{
	    writer = (NrwLogWriter)m_writers.get( name );
	    if( writer == null )
	    {
		writer = new NrwLogger( name );
		m_writers.put( name, writer );
	    }
	}
	return( writer );
    }
    
    public static void addLogListener( LogListener l )
    {
	m_channel.addChannelListener( new ChannelLogListener(l) );
    }

    /**
     * A remote listener is wrapped twice: first as a local listener, then as a channel listener.
     */
    public static void addLogListener( RemoteLogListener l )
    {
	LocalLogListener ll = new LocalLogListener( l );
	m_channel.addChannelListener( new ChannelLogListener(ll) );
    }

    public static void removeLogListener( LogListener l )
    {
	m_channel.removeChannelListener( new ChannelLogListener(l) );
    }

    public static void removeLogListener( RemoteLogListener l )
    {
	LocalLogListener ll = new LocalLogListener( l );
	m_channel.removeChannelListener( new ChannelLogListener(ll) );
    }

    /** Log a message.
     * @param msg log message.
     */
    public static void log( Object msg )
    {
        // A null message is published with null text; any other object is published as its
        // toString value.
        String m = (msg==null)?null:msg.toString();
        LogMessage lm = new LogMessage( "Install", m, null, LogLevel.INFO );
        m_channel.publish( lm );
    }

}
