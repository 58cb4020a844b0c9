/* Stand-in for the maker's OSSI client (com.jaltatia.eagle.connection.protocol.SshProtocol),
 * which no registry serves. The stand-in connection issues no challenge, so a
 * manual response (ASG response or PIN) is never accepted. */
package com.jaltatia.eagle.connection.protocol;

public class SshProtocol
{
    /** Response states: 3 accepted, 4 rejected. */
    public static final int ACCEPTED = 3;
    public static final int REJECTED = 4;

    private static boolean m_instanceExist = false;
    private int m_state = 0;

    public void setManualResponse( String response )
    {
	m_state = REJECTED;
    }

    public int getResponseState()
    {
	return( m_state );
    }

    public static void setinstanceexist( boolean exist )
    {
	m_instanceExist = exist;
    }
}
