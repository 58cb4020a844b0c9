/* Stand-in for the maker's OSSI client (com.jaltatia.eagle.device.ossi.OssiConnection),
 * which no registry serves. The call server behind it is not rebuilt: this plain
 * stand-in opens no network connection and takes every login as a password login
 * (no ASG challenge, no PIN); its commands run on the in-memory call server of
 * OssiTableData. */
package com.jaltatia.eagle.device.ossi;

import com.jaltatia.eagle.connection.protocol.ConnectionManager;

import java.io.IOException;

public class OssiConnection implements OssiTarget
{
    private String m_login;
    private String m_host;
    private ConnectionManager m_connMgr = new ConnectionManager();

    public OssiConnection( String networkPropPath, String varDefinitionPropPath )
    {
    }

    public void setLoginPassword( String login, String pwd )
    {
	m_login = login;
    }

    public void setLoginAsgKey( String login, String key )
    {
	m_login = login;
    }

    public void setUseSecretKey( boolean use )
    {
    }

    public void setNetworkHost( String host, String port )
    {
	m_host = host;
    }

    public void open() throws IOException
    {
	if( m_login == null || m_host == null )
	    throw new IOException( "No login or host set" );
    }

    public boolean isPwdLogin()
    {
	return( true );
    }

    /** No challenge: every login is a password login. */
    public String getChallenge()
    {
	return( null );
    }

    public boolean getSecondResponseRequired()
    {
	return( false );
    }

    public String getPinMode()
    {
	return( "none" );
    }

    public void autoLogout()
    {
    }

    public void close() throws IOException
    {
    }

    public ConnectionManager getConnectionManager()
    {
	return( m_connMgr );
    }
}
