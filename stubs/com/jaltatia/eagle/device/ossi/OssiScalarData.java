/* Stand-in for the maker's OSSI client (com.jaltatia.eagle.device.ossi.OssiScalarData),
 * which no registry serves: a change or add command, which sets the given fields
 * on the command's object of the in-memory call server (see OssiTableData). */
package com.jaltatia.eagle.device.ossi;

import java.util.Vector;

public abstract class OssiScalarData extends OssiTableData
{
    private String m_values[];

    public OssiScalarData( OssiTarget target, String command, String fids[], String values[] )
    {
	super( target, command, fids );
	m_values = values;
    }

    public Vector retrieve() throws Exception
    {
	setFields( m_object, m_fids, m_values );
	return( new Vector() );
    }
}
