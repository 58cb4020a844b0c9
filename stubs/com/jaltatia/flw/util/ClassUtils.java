/* Stand-in for the maker's utility library (com.jaltatia.flw.util.ClassUtils),
 * which no registry serves. */
package com.jaltatia.flw.util;

public class ClassUtils
{
    /** The class name without its package. */
    public static String getUnqualifiedClassName( Class c )
    {
	String name = c.getName();
	return( name.substring(name.lastIndexOf('.') + 1) );
    }
}
