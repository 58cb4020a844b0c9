package com.jaltatia.nrw.util;

/**
 * Convenience utility methods for working with hexidecimal values.
 */
public class Hex
{
    private static final String HEX_PREFIX = "0x";                

    /** 
     * Given a hex string return decimal integer
     * 
     * @param hexString.
     * @return decimal integer.
     */
    public static int toDecimal( String hexString )
    {
	String temp;
	// Adds "0x" when it is missing so Integer.decode reads the digits as hex; "ff" becomes "0xff",
	// giving 255.
	if( !hexString.startsWith(HEX_PREFIX) )
	    temp = HEX_PREFIX + hexString;
	else
	    temp = hexString;
	return (Integer.decode(temp)).intValue();
    }

    /** 
     * Given a zero or higher integer return hex string
     * 
     * @param number integer.
     * @return String.
     */
    public static String toHexString( int number )
    {
        StringBuffer hex = new StringBuffer( Integer.toHexString(number) );
        // Pads to an even digit count so whole bytes show; 10 gives "a", padded to "0a".
        if( hex.length() % 2 != 0 )
        {
            hex.insert( 0, 0 );
        }
        return hex.toString();
    }

    public static String toHexStringFour( int number )
    {
	StringBuffer hex = new StringBuffer( Integer.toHexString(number) );
	// Pads with leading zeros to a multiple of four digits; 255 gives "00ff".
	while( hex.length() % 4 != 0 )
	{
            hex.insert( 0, 0 );
        }
        return hex.toString();
    }
}
