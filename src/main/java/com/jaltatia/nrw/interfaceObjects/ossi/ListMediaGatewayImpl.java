/*
 * Fetches the media gateway list over m_ossiConn and keeps each returned entry as a ListMGData
 * with an int number, type, name, serial and int region. list() empties earlier results, runs one
 * list command and appends one record per entry. getResult returns a copy, or throws
 * OssiNullException when no record is stored. status and test always throw.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CListMediaGateway;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.MediaGateway;

import java.util.Enumeration;
import java.util.Vector;

public class ListMediaGatewayImpl extends OssiBase implements ListMediaGatewayInterface {

    private static final String CMD = "ListMediaGateway";

    /**
     * Null until the first record is added; emptied, not replaced, on each list.
     */
    private Vector m_storage;

    public ListMediaGatewayImpl() 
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

    private void setResult(ListMGData val) {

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

            CListMediaGateway list = new CListMediaGateway(m_ossiConn);
        
            Vector result = list.retrieve();

            // process records
            Enumeration e = result.elements();

            while(e.hasMoreElements()) {
                MediaGateway temp = (MediaGateway)e.nextElement();

                // The gateway number and network region are both parsed with parseInt; a
                // non-numeric value in either stops the loop with an OssiException, keeping
                // records already added.
                setResult(
                    new ListMGData(Integer.parseInt(temp.getData("6c00ff00"))
                                  , temp.getData("7005ff00")
                                  , temp.getData("6c01ff00")
                                  , temp.getData("6c02ff00")
                                  , Integer.parseInt(temp.getData("e808ff00"))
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
