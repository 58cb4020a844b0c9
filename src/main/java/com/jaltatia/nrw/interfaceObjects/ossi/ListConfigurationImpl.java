/*
 * Fetches the system configuration list over m_ossiConn and keeps each returned entry as a
 * SysConfigData built from two string fields. list() empties earlier results, runs one list
 * command and appends one record per entry. getResult returns a copy, or throws OssiNullException
 * when no record is stored. status and test always throw.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CListConfiguration;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.SysConfig;

import java.util.Enumeration;
import java.util.Vector;

public class ListConfigurationImpl extends OssiBase implements ListConfigurationInterface {

    private static final String CMD = "ListConfiguration";

    /**
     * Null until the first record is added; emptied, not replaced, on each list.
     */
    private Vector m_storage;

    public ListConfigurationImpl() 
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

    private void setResult(SysConfigData val) {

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

            CListConfiguration list = new CListConfiguration(m_ossiConn);
        
            Vector result = list.retrieve();

            // process records
            Enumeration e = result.elements();

            while(e.hasMoreElements()) {
                SysConfig temp = (SysConfig)e.nextElement();

                // Both fields go in as returned strings; nothing here is parsed to a number.
                setResult(
                    new SysConfigData(temp.getData("0001ff00")
                                    , temp.getData("0002ff00")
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
