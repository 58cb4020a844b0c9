/*
 * Parses and holds a dotted IPv4 address as four octet strings, built either from one text value
 * checked against a pattern or from four separate parts. Bad input is reported as
 * IllegalArgumentException, and getOctet and toString read the stored parts back.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import java.io.Serializable;
import java.util.StringTokenizer;

public class IPv4 implements Serializable 
{
	
	private static final String IP_PATTERN = "^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$";
	private static final String FORMAT_ERR = "IPv4: Incorrect format of IP address: ";
	private static final String IP_ERR = "IPv4: Incorrect IP address: ";
	
	/**
	 * Filled from index 0 to 3 in address order; octets keep their text, so 010 stays 010.
	 */
	private String m_ip[] = new String[4];
	
	public IPv4( String data ) 
						throws IllegalArgumentException
	{
		if ( data != null ) {
			
			String tmp = data.trim();
			
			// The address must be in the format Octet.Octet.Octet.Octet
			if ( tmp.matches( IP_PATTERN )) {
				
				StringTokenizer octets = new StringTokenizer( tmp, "." );
				String token;
				int i = 0;
				
				while ( octets.hasMoreTokens() ) {
						
					token = octets.nextToken();
					if ( Integer.parseInt(token) > 255 ) {
					
						throw new IllegalArgumentException( IP_ERR + data ); 
					}
					
					m_ip[i] = token;
					i++;
				}
			}
			else {
				
				throw new IllegalArgumentException( FORMAT_ERR + data );
			}
		}
		else {
			throw new IllegalArgumentException( FORMAT_ERR + data );
		}
	}
	
	public IPv4( String octet1, String octet2, 
				 String octet3, String octet4, 
				 boolean ignore )
				       throws IllegalArgumentException
	{
		String msg;
		String o[] = {octet1, octet2, octet3, octet4};
		
		try {
			for ( int i = 0; i < o.length; i++ ) {
				
				// With ignore set, octets are neither parsed nor range-checked, so non-numeric
				// text is stored; a null part still fails at trim.
				if ( !ignore ) {
					if ( Integer.parseInt(o[i]) > 255 ) {
						
						msg = octet1 + "." + octet2 + "." + octet3 + "." + octet4;
						throw new IllegalArgumentException( IP_ERR + msg ); 
					}
				}
				m_ip[i] = o[i].trim();
			}
		}
		catch ( NumberFormatException e ) {
			// Reached when a part is not a plain integer, including null or digits with
			// surrounding spaces when ignore is false.
			msg = octet1 + "." + octet2 + "." + octet3 + "." + octet4;
			throw new IllegalArgumentException( FORMAT_ERR + msg );
		}
		catch ( NullPointerException e ) {
			msg = octet1 + "." + octet2 + "." + octet3 + "." + octet4;
			throw new IllegalArgumentException( FORMAT_ERR + msg );
		}
		
	}
	
	public String getOctet( int octet ) 
	{
		String o = null;
		
		// Octets are numbered 1 to 4; any other number returns null.
		if ( octet > 0 && octet < 5 )
		{
			o = m_ip[octet - 1].trim();
		}
		
		return o;
	}
	
	@Override
	public String toString() 
	{
		String result = "";
					
		for ( int i = 0; i < m_ip.length; i++ ) {
			
			result += m_ip[i].trim();
			if ( i < (m_ip.length - 1) ) {
				
				result += ".";
			}
		}
		
		// The IPv4 address must be at least x.x.x.x
		if ( result.length() <= 3 ) {
			
			// Four empty octets join to "...", three characters, so an all-blank address prints as
			// empty.
			result = "";
		}
		
		return result;
	}
}
