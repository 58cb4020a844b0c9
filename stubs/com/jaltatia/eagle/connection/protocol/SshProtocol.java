/* Stand-in for the maker's OSSI client (com.jaltatia.eagle.connection.protocol.SshProtocol),
 * which no registry serves. The stand-in connection issues no challenge, so a
 * manual response (ASG response or PIN) is never accepted. */
package com.jaltatia.eagle.connection.protocol;

public class SshProtocol
{
    /** Response state of a rejected response (3 would be accepted). */
    public static final int REJECTED = 4;

    private int m_state = 0;

    public void setManualResponse( String response )
    {
	m_state = REJECTED;
    }

    public int getResponseState()
    {
	return( m_state );
    }

    /** No shared SSH session to keep or clear. */
    public static void setinstanceexist( boolean exist )
    {
    }
}
