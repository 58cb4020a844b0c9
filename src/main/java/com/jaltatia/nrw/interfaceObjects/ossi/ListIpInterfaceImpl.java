/*
 * Fetches the IP interface list over m_ossiConn and keeps each returned entry as an
 * IpInterfaceData built from four string fields. list() empties earlier results, runs one list
 * command and appends one record per entry. getResult returns a copy, or throws OssiNullException
 * when no record is stored. status and test always throw.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CListIpInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.IpInterface;

import java.util.Enumeration;
import java.util.Vector;

public class ListIpInterfaceImpl extends OssiBase implements ListIpInterfaceInterface {

    private static final String CMD = "ListIpInterface";

    /**
     * Null until the first record is added; emptied, not replaced, on each list.
     */
    private Vector m_storage;

    public ListIpInterfaceImpl() 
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

    private void setResult(IpInterfaceData val) {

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
                // If the list command itself fails, nothing has been added yet, so getResult will
                // throw OssiNullException.
                m_storage.clear();
            }

            CListIpInterface list = new CListIpInterface(m_ossiConn);
        
            Vector result = list.retrieve();

            // process records
            Enumeration e = result.elements();

            while(e.hasMoreElements()) {
                IpInterface temp = (IpInterface)e.nextElement();

                // All four fields are passed as returned strings, with no parsing in this loop.
                setResult(
                    new IpInterfaceData(temp.getData("7201ff00")
                                  , temp.getData("7002ff00")  
                                  , temp.getData("7005ff00")
                                  , temp.getData("7208ff00")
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
