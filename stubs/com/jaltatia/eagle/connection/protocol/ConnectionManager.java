/* Stand-in for the maker's OSSI client (its connection manager), which no
 * registry serves: holds the SSH protocol of a connection. */
package com.jaltatia.eagle.connection.protocol;

public class ConnectionManager
{
    private SshProtocol m_ssh = new SshProtocol();

    public SshProtocol getSshProtocol()
    {
	return( m_ssh );
    }
}
