/*
 * Writes each log message its filter accepts as a short line made of the time in MST, a tab and
 * the message text; level, log name and detail are dropped.
 */
package com.jaltatia.nrw.util.log;

import com.jaltatia.flw.log.LogFilter;
import com.jaltatia.flw.log.LogListener;
import com.jaltatia.flw.log.LogMessage;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NrwSummaryLogListener implements LogListener
{
	private static final char TAB        = '\t';
    private static final String DATE_FORMAT = "HH:mm:ss MM/dd/yy zzz";
    /**
     * Shared across calls to log, so formatting is done under a lock on this object.
     */
    private final DateFormat format = new SimpleDateFormat( DATE_FORMAT );
    private LogFilter m_filter;
    private PrintWriter m_writer;

    public NrwSummaryLogListener( PrintWriter writer, LogFilter filter )
    {
	m_filter = filter;
	m_writer = writer;
	format.setTimeZone( TimeZone.getTimeZone("MST") );
    }

    /** Log filter.
     */
    public LogFilter getLogFilter()
    { 
	return( m_filter );
    }

    /** Logger
     */
    public void log( LogMessage msg )
    {
	if( m_filter.shouldLog(msg) )
	{
	    String message = msg.getMessage();
	    // Capacity estimate; the tab is not counted, so the buffer may grow once.
	    int length = DATE_FORMAT.length() + ((message!=null) ? message.length() : 0);

	    StringBuffer sb = new StringBuffer( length );
	    Date date = new Date( msg.getTime() );
	    String dateStr;
	    synchronized( format )
	    {
		dateStr = format.format( date );
	    }
	    sb.append( dateStr );
	    sb.append( TAB );
	    if( message != null )
		sb.append( message );
	    m_writer.println( sb.toString() );
	}
    }
}
