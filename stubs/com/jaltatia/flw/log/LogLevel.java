/* Stand-in for the maker's logging library (com.jaltatia.flw.log.LogLevel),
 * which no registry serves: the members NRW calls, written from its callers. */
package com.jaltatia.flw.log;

public class LogLevel
{
    public static final LogLevel DEBUG   = new LogLevel( 0, "DEBUG" );
    public static final LogLevel INFO    = new LogLevel( 1, "INFO" );
    public static final LogLevel WARNING = new LogLevel( 2, "WARNING" );
    public static final LogLevel ERROR   = new LogLevel( 3, "ERROR" );
    public static final LogLevel FATAL   = new LogLevel( 4, "FATAL" );

    private int m_id;
    private String m_name;

    private LogLevel( int id, String name )
    {
	m_id = id;
	m_name = name;
    }

    /** Rises with severity. */
    public int getID()
    {
	return( m_id );
    }

    public String getName()
    {
	return( m_name );
    }
}
