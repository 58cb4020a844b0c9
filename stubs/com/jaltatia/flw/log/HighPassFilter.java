/* Stand-in for the maker's logging library (com.jaltatia.flw.log.HighPassFilter),
 * which no registry serves: passes a message at or above its own level. */
package com.jaltatia.flw.log;

public class HighPassFilter implements LogFilter
{
    private LogLevel m_level;

    public HighPassFilter( LogLevel level )
    {
	m_level = level;
    }

    public boolean shouldLog( LogMessage msg )
    {
	return( msg.getLevel().getID() >= m_level.getID() );
    }
}
