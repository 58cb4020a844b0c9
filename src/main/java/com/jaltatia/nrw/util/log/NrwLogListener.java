/*
 * Writes each log message its filter accepts as one line: the time in MST, the level cut to four
 * characters in brackets, the log name, a tab and the message, with any detail on a following
 * tab-indented line.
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

public class NrwLogListener implements LogListener
{
	private static final char TAB        = '\t';
	private static final char SPACE      = ' ';
	private static final char EOL        = '\n';
    private static final String DATE_FORMAT = "HH:mm:ss MM/dd/yy zzz";
    /**
     * SimpleDateFormat keeps mutable state, hence the lock around format below.
     */
    private final DateFormat format = new SimpleDateFormat( DATE_FORMAT );
    private LogFilter m_filter;
    private PrintWriter m_writer;

    public NrwLogListener( PrintWriter writer, LogFilter filter )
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
	    String level = msg.getLevel().getName();
	    // "WARNING" becomes "WARN"; names of four characters or fewer stay whole.
	    level = level.substring( 0, Math.min(level.length(), 4) );
	    String logName = msg.getLogName();
	    String message = msg.getMessage();
	    String detail = msg.getDetail();

	    // The 9 covers the space, brackets, four-character level, second space and tab; detail
	    // adds 2 for its newline and tab.
	    int length = DATE_FORMAT.length() + logName.length() + 9;
	    length += (message!=null) ? message.length() : 0;
	    length += (detail!=null) ? detail.length()+2 : 0;

	    StringBuffer sb = new StringBuffer( length );
	    Date date = new Date( msg.getTime() );
	    String dateStr;
	    synchronized( format )
	    {
		dateStr = format.format( date );
	    }
	    sb.append( dateStr );
	    sb.append( SPACE ).append('[').append(level).append(']');
	    sb.append( SPACE ).append( logName );
	    sb.append( TAB );
	    if( message != null )
		sb.append( message );
	    if( detail != null )
		sb.append( EOL ).append( TAB ).append( detail );
	    m_writer.println( sb.toString() );
	}
    }
}
