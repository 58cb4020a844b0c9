/*
 * Stub implementation of OpenConnectionInterface that performs no I/O. init records the
 * credentials and derives two property-file paths under the data directory, then marks the object
 * open until close is called. The connection field is never assigned here, so getOssiConnection
 * returns null. The login queries return fixed answers: password login, second response required,
 * pin mode "none" and a constant challenge. The setup, open and flag-setting methods have empty
 * bodies.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.eagle.device.ossi.OssiConnection;
import com.jaltatia.nrw.interfaceObjects.InterfaceBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OpenConnectionInterface;

import java.io.IOException;

public class OpenConnectionImpl
    extends InterfaceBase
    implements OpenConnectionInterface
{
    /**
     * Platform path separator that init puts between the data directory and each property file
     * name.
     */
    private static final String SEP = System.getProperty("file.separator");
    private static final String PASSWORD = "password";
    private static final String UNKNOWN = "UNKNOWN";
    private static final String HOST = "NetworkParameters.host";
    private static final String PORT = "NetworkParameters.port";
    private static final String NETWORK = "network";

    private OssiConnection m_ossiConnection;
    private String m_login;
    private String m_password;
    private String m_ipAddr;
    private String m_port;
    private String m_varDef;
    private String m_connProp;
    private boolean m_asg;
    /**
     * Set true by init and false by close; isOpen reports it, and no other method here changes it.
     */
    private boolean m_opened;

    // Public OpenConnectionInterface Methods
    public OpenConnectionImpl()
    {
        super();
    }

    public void close()
    {
        m_opened = false;
    }

    public OssiConnection getOssiConnection()
    {
        return m_ossiConnection;
    }

    public String getASGChallenge()
    {
        // Fixed placeholder challenge for the PC stub
        return "xxxxxxxx";
    }

    public void setUseSecretKey(boolean onOff)
    {
    }

    public String getPinMode()
    {
        return "none";
    }

    /**
     * dataPath must be non-null, since trim is called on it. Surrounding whitespace is dropped
     * before the separator and file name are appended, so " /data " gives
     * "/data/varDefinition.prop" and "/data/network.prop" where the separator is "/". Neither file
     * is opened or checked.
     */
    public void init(
        String login,
        String password,
        boolean asg,
        String dataPath)
        throws IOException
    {
        m_login = login;
        m_password = password;
        m_asg = asg;
        m_varDef = dataPath.trim() + SEP + "varDefinition.prop";
        m_connProp = dataPath.trim() + SEP + "network.prop";
        m_opened = true;
    }

    public boolean isOpen()
    {
        return m_opened;
    }

    /**
     * Returns UNKNOWN for null or blank text. Carriage returns and line feeds become spaces before
     * trimming, so "bad\r\nlogin\n" becomes "bad  login " and then "bad  login".
     */
    private String parseErrMsg(String message)
    {
        if(message == null)
            return UNKNOWN;
        message = message.replace('\r', ' ');
        message = message.replace('\n', ' ');
        String msg = message.trim();
        if(msg.equals(""))
            return UNKNOWN;
        return msg;
    }

    // Private Methods
    private void setup()
        throws IOException
    {
    }

    private void open()
        throws IOException
    {
    }

    /**
     * Ignores both arguments and reports every login as a password login; the declared IOException
     * is never thrown.
     */
    public boolean isPwdLogin(String login, String dataPath)
        throws IOException
    {
        return true;
    }

    public boolean getSecondResponseRequired()
    {
        return true;
    }

    private void setSecondResponseRequired(boolean onOff)
    {

    }

}
