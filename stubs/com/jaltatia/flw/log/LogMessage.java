/* Stand-in for the maker's logging library (com.jaltatia.flw.log.LogMessage),
 * which no registry serves: one log entry and the time it was made. */
package com.jaltatia.flw.log;

public class LogMessage
{
    private String m_logName;
    private String m_message;
    private String m_detail;
    private LogLevel m_level;
    private long m_time = System.currentTimeMillis();

    public LogMessage( String logName, String message, String detail, LogLevel level )
    {
	m_logName = logName;
	m_message = message;
	m_detail = detail;
	m_level = level;
    }

    public LogLevel getLevel()
    {
	return( m_level );
    }

    public String getLogName()
    {
	return( m_logName );
    }

    public String getMessage()
    {
	return( m_message );
    }

    public String getDetail()
    {
	return( m_detail );
    }

    /** Creation time in milliseconds. */
    public long getTime()
    {
	return( m_time );
    }
}
