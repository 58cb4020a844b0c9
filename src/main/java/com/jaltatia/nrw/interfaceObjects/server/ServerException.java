package com.jaltatia.nrw.interfaceObjects.server;

/**
 * <p>The ServerException is the common Exception for the com.jaltatia.nrw.interfaceObjects.server
 * package.</p>
 *
 */
public class ServerException
    extends Exception
{
    /**
     * Empty Constructor
     */
    public ServerException()
    {
        super();
    }

    /**
     * Standard Constructor taking String Message
     *
     * @param msg A String describing the Error that occurred
     */
    public ServerException(String msg)
    {
        // ServerImpl passes captured stderr or a caught exception's message here.
        super(msg);
    }
}
