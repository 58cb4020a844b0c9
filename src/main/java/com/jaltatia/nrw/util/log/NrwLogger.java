package com.jaltatia.nrw.util.log;

import com.jaltatia.flw.channel.Channel;
import com.jaltatia.flw.channel.ChannelListener;
import com.jaltatia.flw.log.ChannelLogListener;
import com.jaltatia.flw.log.LocalLogListener;
import com.jaltatia.flw.log.LogLevel;
import com.jaltatia.flw.log.LogListener;
import com.jaltatia.flw.log.LogMessage;
import com.jaltatia.flw.log.RemoteLogListener;
import com.jaltatia.flw.util.ClassUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Every named logger publishes to one shared channel, and each registered listener gets every
 * message at or above the system level. Instance methods name the log after the caller's class,
 * while static methods take the name directly.
 */
public class NrwLogger implements NrwLogWriter
{
    private String m_logName;
    /**
     * Writers by log name, shared across threads and guarded by locking this map.
     */
    private static HashMap m_writers = new HashMap();
    /**
     * The level is static and applies to all log names. Messages below WARNING are dropped until
     * setSystemLevel lowers it.
     */
    private static LogLevel m_systemLevel  = LogLevel.WARNING;
    private static Channel m_channel  = new Channel( "Logger" );

    public NrwLogger( String logName )
    {
	m_logName = logName;
    }

    /**
     * Every channel listener must be a ChannelLogListener; those added through this class are.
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
	    // Copied under the lock so a concurrent getLogWriter cannot disturb the iteration.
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
     * Returns the same writer for a name on every call. The lookup and the put share one lock, so
     * only one writer is ever created per name.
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
    
    public static void setSystemLevel( LogLevel level )
    {
	m_systemLevel = level;
    }

    public static void addLogListener( LogListener l )
    {
	m_channel.addChannelListener( new ChannelLogListener(l) );
    }

    public static void addLogListener( RemoteLogListener l )
    {
	// Remote listeners are wrapped in a LocalLogListener before joining the channel.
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

    private static void log( String logName, Object message, Object detail, LogLevel level )
    {
	// The level check runs before any conversion, so dropped messages cost no toString or stack
	// trace.
	if( level.getID() >= m_systemLevel.getID() )
	{
	    String msg = (message==null)?null:message.toString();
	    String dtl = (detail==null)?null:detail.toString();

	    // if message is an exception,
	    // then set the msg using the exception message,
	    // and set detail using the exception message and stack.
	    if( message instanceof Throwable )
	    {
		// For a Throwable message, msg becomes its getMessage, which may be null. Its stack
		// becomes the detail unless a detail was passed.
		Throwable t = (Throwable)message;
		msg = t.getMessage();
		if( detail == null )
		    detail = message;
	    }

	    // set detail to the exception stack if there is an exception.
	    if( detail instanceof Throwable )
	    {
		// Renders the stack trace as text using the default charset.
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter( bs );
		Throwable t = (Throwable)detail;
		t.printStackTrace( pw );
		pw.flush();
		dtl = bs.toString();
	    }

	    LogMessage lm = new LogMessage( logName, msg, dtl, level );
	    m_channel.publish( lm );
	}
    }

    /** Log a message with a debug level.
     * @param logName name of the log.
     * @param msg log message.
     * @param detail log detail.
     */
    public static void debug( String logName, Object msg, Object detail )
    {
        log( logName, msg, detail, LogLevel.DEBUG );
    }

    /** Log a message with a debug level
     * @param logName name of the log.
     * @param msg log message.
     */
    public static void debug( String logName, Object msg )
    {
        log( logName, msg, null, LogLevel.DEBUG );
    }

    /** Log a message with a debug level.
     */
    public void debug( Object srcObj, Object msg, Object detail )
    {
        // srcObj must not be null. ClassUtils gives its class's unqualified name, and that name is
        // the log name.
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, detail, LogLevel.DEBUG );
    }

    public void debug( Object srcObj, Object msg )
    {
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, null, LogLevel.DEBUG );
    }

    /** Log a message with an error level.
     * @param logName name of the log.
     * @param msg log message.
     */
    public static void error( String logName, Object msg )
    {
        log( logName, msg, null, LogLevel.ERROR );
    }

    /** Log a message with an error level.
     * @param logName name of the log.
     * @param msg log message.
     * @param detail log detail.
     */
    public static void error( String logName, Object msg, Object detail )
    {
        log( logName, msg, detail, LogLevel.ERROR );
    }

    /** Log a message with an error level.
     */
    public void error( Object srcObj, Object msg )
    {
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, null, LogLevel.ERROR );
    }

    public void error( Object srcObj, Object msg, Object detail )
    {
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, detail, LogLevel.ERROR );
    }

    /** Log a message with a fatal level.
     * @param logName name of the log.
     * @param msg log message.
     */
    public static void fatal( String logName, Object msg )
    {
        log( logName, msg, null, LogLevel.FATAL );
    }

    /** Log a message with a fatal level.
     * @param logName name of the log.
     * @param msg log message.
     * @param detail log detail.
     */
    public static void fatal( String logName, Object msg, Object detail )
    {
        log( logName, msg, detail, LogLevel.FATAL );
    }

    /** Log a message with a fatal level.
     */
    public void fatal( Object srcObj, Object msg )
    {
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, null, LogLevel.FATAL );
    }

    public void fatal( Object srcObj, Object msg, Object detail )
    {
    	String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, detail, LogLevel.FATAL );
    }

    /** Log a message with an info level.
     * @param logName name of the log.
     * @param msg log message.
     */
    public static void info( String logName, Object msg )
    {
        log( logName, msg, null, LogLevel.INFO );
    }

    /** Log a message with an info level.
     * @param logName name of the log.
     * @param msg log message.
     * @param detail log detail.
     */
    public static void info( String logName, Object msg, Object detail )
    {
        log( logName, msg, detail, LogLevel.INFO );
    }

    /** Log a message with an info level.
     */
    public void info( Object srcObj, Object msg )
    {
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, null, LogLevel.INFO );
    }

    public void info( Object srcObj, Object msg, Object detail )
    {
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, detail, LogLevel.INFO );
    }

    /** Log a message with a warning level.
     * @param logName name of the log.
     * @param msg log message.
     */
    public static void warning( String logName, Object msg )
    {
        log( logName, msg, null, LogLevel.WARNING );
    }

    /** Log a message with a warning level.
     * @param logName name of the log.
     * @param msg log message.
     * @param detail log detail.
     */
    public static void warning( String logName, Object msg, Object detail )
    {
        log( logName, msg, detail, LogLevel.WARNING );
    }

    /** Log a message with a warning level.
     */
    public void warning( Object srcObj, Object msg )
    {
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, null, LogLevel.WARNING );
    }

    public void warning( Object srcObj, Object msg, Object detail )
    {
        String srcObjName = ClassUtils.getUnqualifiedClassName( srcObj.getClass() );
        log( srcObjName, msg, detail, LogLevel.WARNING );
    }

}
