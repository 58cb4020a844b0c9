/*
 * Fetches the cabinet list over m_ossiConn and keeps it as CabinetData records. list() empties the
 * stored records, runs one list command, and builds a record from three fields of each returned
 * entry, with the first parsed as an int. getResult hands back a copy, or throws OssiNullException
 * when list found nothing or hasn't run. status and test are refused.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CListCabinet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.Cabinet;

import java.util.Enumeration;
import java.util.Vector;

public class ListCabinetImpl extends OssiBase implements ListCabinetInterface {

    private static final String CMD = "ListCabinet";

    /**
     * Null until the first record is added; emptied, not replaced, at the start of each list.
     */
    private Vector m_storage;

    public ListCabinetImpl() 
    { }

/** Data Accessors/Mutator ***************************************/

    public Vector getResult() throws OssiNullException {
        if (m_storage == null || m_storage.isEmpty()) {
            getLogger().error(this, CMD);
            throw new OssiNullException();
        }

        // A new Vector is returned, so callers can reorder or remove entries without touching the
        // stored list.
        return new Vector(m_storage);
    }

    private void setResult(CabinetData val) {

        if(m_storage == null) {
            m_storage = new Vector();
        }

        m_storage.addElement(val);
    }

/** list method **************************************************/

    public void list()
        throws OssiException {

        try {

            if(m_storage != null) {
                m_storage.clear();
            }

            CListCabinet list = new CListCabinet(m_ossiConn);
        
            Vector result = list.retrieve();

            // process records
            Enumeration e = result.elements();

            while(e.hasMoreElements()) {
                Cabinet temp = (Cabinet)e.nextElement();

                // A non-numeric first field makes parseInt throw, which the catch below turns into
                // OssiException; records added before it stay stored.
                setResult(
                    new CabinetData(Integer.parseInt(temp.getData("0fa1ff00"))
                                  , temp.getData("0fa2ff00")  
                                  , temp.getData("e60dff00")
                                 )
                     );
            }
        }
        catch(Exception e) {
            String  errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            throw new OssiException(parseOssiError(errMsg));

        }
    }

/** status method ************************************************/

    public void status()
        throws OssiException {

        throw new OssiException("Illegal Operation");
    }

/** test method *************************************************/

    public void test()
        throws OssiException {

        throw new OssiException("Illegal Operation");
    }
}
