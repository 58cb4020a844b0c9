package com.jaltatia.nrw.util.log;

/**
 * Logging keyed by the object that raised a message; each level has one overload with a detail and
 * one without. In NrwLogger the log name is the source object's class name, and a Throwable
 * message or detail is logged with its stack trace.
 */
public interface NrwLogWriter
{
    /** Log a message with a debug level.
     * @param srcObj object that is the source of this log message.
     * @param msg log message.
     * @param detail log detail.
     */
    public void debug( Object srcObj, Object msg, Object detail );

    /** Log a message with a debug level
     * @param srcObj object that is the source of this log message.
     * @param msg log message.
     */
    public void debug( Object srcObj, Object msg );

    /** Log a message with an info level.
     */
    public void info( Object srcObj, Object msg );

    /** Log a message with an info level.
     * @param srcObj object that is the source of this log message.
     * @param msg log message.
     * @param detail log detail.
     */
    public void info( Object srcObj, Object msg, Object detail );

    /** Log a message with a warning level.
     * @param srcObj object that is the source of this log message.
     */
    public void warning( Object srcObj, Object msg );

    /** Log a message with a warning level.
     * @param srcObj object that is the source of this log message.
     * @param msg log message.
     * @param detail log detail.
     */
    public void warning( Object srcObj, Object msg, Object detail );

    /** Log a message with an error level.
     * @param srcObj object that is the source of this log message.
     * @param msg log message.
     */
    public void error( Object srcObj, Object msg );

    /** Log a message with an error level.
     * @param srcObj object that is the source of this log message.
     * @param msg log message.
     * @param detail log detail.
     */
    public void error( Object srcObj, Object msg, Object detail );

    /** Log a message with a fatal level.
     * @param srcObj object that is the source of this log message.
     * @param msg log message.
     */
    public void fatal( Object srcObj, Object msg );

    /** Log a message with a fatal level.
     * @param srcObj object that is the source of this log message.
     * @param msg log message.
     * @param detail log detail.
     */
    public void fatal( Object srcObj, Object msg, Object detail );
}
