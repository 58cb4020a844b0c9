/*
 * Produces a fixed list of cabinets. list clears any earlier result and fills m_storage with 21
 * CabinetData entries, and getResult hands back a copy of that list. list must run before
 * getResult, which logs and throws OssiNullException while nothing is stored. status and test
 * always throw an OssiException.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.CabinetData;
import com.jaltatia.nrw.interfaceObjects.ossi.ListCabinetInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Vector;

public class ListCabinetImpl extends OssiBase implements ListCabinetInterface {
    private static final String CMD ="ListCabinet";
    /**
     * Created by setResult when the first entry is added, so it stays null until list runs.
     */
    private Vector m_storage; // of CabinetData
    public ListCabinetImpl()  {
        super();
    }
    public Vector getResult() throws OssiNullException {
        if (m_storage == null || m_storage.isEmpty()) {
            getLogger().error(this, CMD);
            throw new OssiNullException();  
        }   
        // A new Vector is returned, so callers can change their copy without changing the stored
        // list; the CabinetData elements themselves are shared.
        return new Vector(m_storage);
    }
        
    private void setResult(CabinetData data) {
        if (m_storage == null)
            m_storage = new Vector();
        m_storage.addElement(data);
    }
    public void list()throws OssiException {
        try {
            if (m_storage != null)
                m_storage.clear();
            // i runs from 0 to 20, giving cabinets 1 to 21. An odd i gives an even cabinet number:
            // i = 1 is cabinet 2 with region "1", and i = 0 is cabinet 1 with an empty region.
            for(int i=0; i <= 20; i++){
                if ((i%2) == 1) // all even-numbered cabinets are g650's
                    setResult(new CabinetData(i+1, "G650-rack-mount-stack", "1")); 
                else
                    setResult(new CabinetData(i+1, "cmc-carrier-stack", ""));
            }
        } catch (Exception e){
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            // The error message is passed through the inherited parseOssiError before it is
            // rethrown as an OssiException.
            throw new OssiException(parseOssiError(errMsg));
        }
           
    }
    public void status()throws OssiException {
        throw new OssiException("Illegal Operation");
    }
    public void test()throws OssiException {          
        throw new OssiException("Illegal Operation");
    }
}
