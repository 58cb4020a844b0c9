/* Stand-in for the maker's OSSI client (com.jaltatia.eagle.device.ossi.OssiTableData),
 * which no registry serves. The call server is not rebuilt: one in-memory store per
 * JVM plays it. An object is named by the command without its verb ("cabinet 3");
 * change/add commands set its fields, display answers one row of the asked fields,
 * list answers a row per object of the type named after the verb. */
package com.jaltatia.eagle.device.ossi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public abstract class OssiTableData
{
    public static final String NO_DATA = "No data in the system to list";

    /** The call server's objects: name -> (fid -> value). */
    protected static final Map m_objects = new LinkedHashMap();

    protected String m_verb;
    protected String m_object;
    protected String m_fids[];

    public OssiTableData( OssiTarget target, String command, String fids[] )
    {
	String words = command.trim().replaceAll( "\\s+", " " );
	int space = words.indexOf( ' ' );
	m_verb = (space < 0) ? words : words.substring( 0, space );
	m_object = (space < 0) ? "" : words.substring( space + 1 );
	m_fids = fids;
    }

    /** Runs the command; a row's values stand in the order of the fids. */
    public Vector retrieve() throws Exception
    {
	Vector result = new Vector();
	synchronized( m_objects )
	{
	    if( m_verb.equals("list") )
	    {
		String type = m_object.split( " " )[0] + " ";
		Iterator names = m_objects.keySet().iterator();
		while( names.hasNext() )
		{
		    String name = (String)names.next();
		    if( name.startsWith(type) )
			result.addElement( processRow(row(name), true, false) );
		}
		if( result.isEmpty() )
		    throw new Exception( "OSSI " + m_verb + " error " + NO_DATA );
	    }
	    else
		result.addElement( processRow(row(m_object), true, false) );
	}
	return( result );
    }

    private String[] row( String name )
    {
	Map fields = (Map)m_objects.get( name );
	String row[] = new String[ m_fids.length ];
	for( int i=0; i<row.length; ++i )
	    row[i] = (fields == null) ? null : (String)fields.get( m_fids[i] );
	return( row );
    }

    protected abstract Object processRow( String row[], boolean totalData, boolean metaFids );

    /** A field never set reads as "". */
    protected String strValue( String value )
    {
	return( (value == null) ? "" : value );
    }

    /** Sets fields of the named object, creating it. */
    protected static void setFields( String name, String fids[], String values[] )
    {
	synchronized( m_objects )
	{
	    Map fields = (Map)m_objects.get( name );
	    if( fields == null )
	    {
		fields = new HashMap();
		m_objects.put( name, fields );
	    }
	    for( int i=0; i<fids.length; ++i )
		fields.put( fids[i], values[i] );
	}
    }
}
