/*
 * Builds a fixed list of ten IP interface boards. list clears the old result and adds one entry
 * for each i from 0 to 9, and getResult returns a copy of them. Calling getResult before list, or
 * when nothing is stored, logs the command name and throws OssiNullException. status and test
 * always throw.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.IpInterfaceData;
import com.jaltatia.nrw.interfaceObjects.ossi.ListIpInterfaceInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Vector;

public class ListIpInterfaceImpl extends OssiBase implements ListIpInterfaceInterface {
    private static final String CMD ="ListIpInterface";
    /**
     * Null until the first setResult call creates it.
     */
    private Vector m_storage; // of IpInterfaceData
    public ListIpInterfaceImpl()  {
        super();
    }
    public Vector getResult() throws OssiNullException {
        if (m_storage == null || m_storage.isEmpty()) {
            getLogger().error(this, CMD);
            throw new OssiNullException();  
        }   
        // Returns a new Vector so callers cannot change the stored list through it, though the
        // IpInterfaceData elements are shared.
        return new Vector(m_storage);
    }
        
    private void setResult(IpInterfaceData data) {
        if (m_storage == null)
            m_storage = new Vector();
        m_storage.addElement(data);
    }
    public void list()throws OssiException {
        try {
            if (m_storage != null)
                m_storage.clear();
            // An odd i gives a C-LAN board and an even i a MEDPRO board, all in region "1". For
            // example, i = 3 gives location "01A03" and node "clan_3", and i = 4 gives "01A04" and
            // "medpro_4".
            for(int i=0; i <= 9; i++){
                if ((i%2) == 1)
                    setResult(new IpInterfaceData("C-LAN", "01A0"+i, "clan_"+i, "1")); 
                else
                    setResult(new IpInterfaceData("MEDPRO", "01A0"+i, "medpro_"+i, "1"));
            }
        } catch (Exception e){
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            // Unlike the other list classes, the raw exception message is passed on without going
            // through parseOssiError.
            throw new OssiException(errMsg);
        }
           
    }
    public void status()throws OssiException {
        throw new OssiException("Illegal Operation");
    }
    public void test()throws OssiException {          
        throw new OssiException("Illegal Operation");
    }
}
