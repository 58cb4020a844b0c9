/*
 * Shared base for server-side command helpers. It holds the fixed command pieces that subclasses
 * join into sudo command lines, and the class path handed to the launched Java process.
 */
package com.jaltatia.nrw.interfaceObjects.server;

import com.jaltatia.nrw.interfaceObjects.InterfaceBase;

public abstract class ServerBase extends InterfaceBase
{
    protected static final String SUDO = "/usr/bin/sudo ";
    protected static final String PROXY = "/opt/ecs/sys/aiw_proxy ";
    protected static final String CLASSPATH_OPT = "-classpath ";
    protected static final String SAVE_TRANSLATIONS = "/opt/ecs/bin/save_trans";
    protected static final String CMD_UPDATE_EXPIRE = " com.jaltatia.nrw.interfaceObjects.server.CmdUpdateExpire";
    public final String CMD_READ_SESSION_FILE =
        "com.jaltatia.nrw.interfaceObjects.server.CmdReadSessionFile";
    private static String m_classPath;

    protected String getClassPath()
    {
        return m_classPath;
    }

    public void setClassPath(String path)
    {
        String tmp = path.trim();
        // Trims the path and drops one trailing slash, so "/x/lib/" becomes "/x/lib". A null path
        // throws NullPointerException. The field is static, so the value is shared by every
        // subclass instance and stays null until this runs.
        m_classPath = tmp.endsWith("/") ?
            tmp.substring(0, tmp.length() - 1) : tmp;
    }
}
