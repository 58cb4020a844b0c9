package com.jaltatia.nrw.interfaceObjects.server;

import java.io.FileNotFoundException;
import java.util.Hashtable;

/**
 * <p>The ServerInterface provides direct access to low level OS commands
 * from Java.  No Remote Communications should be done through this
 * Interface.  The methods of this Interface should be executed from the
 * Java VM that is running on the Server.</p>
 * <p/>
 * 
 */
public interface ServerInterface
{
    /**
     * Call the command (to be executed as root) that rewrites the expireTime
     * entry of the passed session file so that the session does not expire.
     * The entire file is read and rewritten.
     */
    public void updateExpire(String sessFile) throws ServerException;

    /**
     * Return the platform string of the server.
     * Returns "Not supported" if the system is not supported by our
     * application.
     *
     * @return the platform string (PC, S8700, S8300, S8400 or S8500)
     */
    public String getPlatform();

    /**
     * Runs the translation save command. Any stderr output, or an exception while running it, is
     * logged and rethrown as ServerException with that text as its message.
     */
    public void saveTrans() throws ServerException;

    /**
     * this mehod reads the sessionFIle and returns Hashatble containing
     * values for
     * USERNAME = sys_USERNAME
     * USERID = sys_USERID
     * IP   = sys_IP
     */
    public Hashtable readSessionFile(String sessionFile)
        throws ServerException, FileNotFoundException;
}
