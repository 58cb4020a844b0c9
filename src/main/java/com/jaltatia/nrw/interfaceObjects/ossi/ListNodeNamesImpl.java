/*
 * Fetches the node name list over m_ossiConn and keeps each returned entry as a NodeNameData of
 * two string fields plus an IPv4 address. list() empties earlier results, runs one list command
 * and appends one record per entry. getResult returns a copy, or throws OssiNullException when no
 * record is stored. status and test always throw.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CListNodeNames;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.ListNodeNames;

import java.util.Enumeration;
import java.util.Vector;

public class ListNodeNamesImpl extends OssiBase implements ListNodeNamesInterface {

    private static final String CMD = "ListNodeNames";

    /**
     * Null until the first record is added; emptied, not replaced, on each list.
     */
    private Vector m_storage;

    public ListNodeNamesImpl() 
    { }

/** Data Accessors/Mutator ***************************************/

    public Vector getResult() throws OssiNullException {
        if (m_storage == null || m_storage.isEmpty()) {
            getLogger().error(this, CMD);
            throw new OssiNullException();
        }

        // Returns a new Vector so callers can't alter the stored records list.
        return new Vector(m_storage);
    }

    private void setResult(NodeNameData val) {

        if(m_storage == null) {
            m_storage = new Vector();
        }

        m_storage.addElement(val);
    }

/** list method **************************************************/

    public void list()
        throws OssiException {

        try {

            // If the list command itself fails, nothing has been added yet, so getResult will
            // throw OssiNullException.
            if(m_storage != null) {
                m_storage.clear();
            }

            CListNodeNames list = new CListNodeNames(m_ossiConn);
        
            Vector result = list.retrieve();

            // process records
            Enumeration e = result.elements();

            while(e.hasMoreElements()) {
                ListNodeNames temp = (ListNodeNames)e.nextElement();

                // The address is assembled from four separate fields, fetched by index 1 to 4
                // through ListNodeNames.getIPAddrFID; any exception while building it ends the
                // loop as an OssiException, with earlier records kept.
                setResult(
                    new NodeNameData(temp.getData("6800ff00")
                                  , temp.getData("6801ff00")  
                                  , new IPv4(temp.getData(ListNodeNames.getIPAddrFID(1)), 
                                             temp.getData(ListNodeNames.getIPAddrFID(2)),
                                             temp.getData(ListNodeNames.getIPAddrFID(3)),
                                             temp.getData(ListNodeNames.getIPAddrFID(4)), true)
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
