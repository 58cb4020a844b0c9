/*
 * Returns a fixed list of ten media gateways. list clears any previous entries and adds a
 * ListMGData for each number from 1 to 10, and getResult returns a copy of them. status and test
 * always throw an OssiException.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.ListMGData;
import com.jaltatia.nrw.interfaceObjects.ossi.ListMediaGatewayInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Vector;

public class ListMediaGatewayImpl extends OssiBase implements ListMediaGatewayInterface {
    private static final String CMD ="ListMediaGateway";
    private Vector m_storage; // of ListMGData
    public ListMediaGatewayImpl()  {
        super();
    }
    public Vector getResult() throws OssiNullException {
        // Requires list to have run at least once, because m_storage is only created in setResult.
        // An empty result logs the command name and throws OssiNullException.
        if ((m_storage.isEmpty())) {
            getLogger().error(this, CMD);
            throw new OssiNullException();  
        }   
        return new Vector(m_storage);
    }
        
    private void setResult(ListMGData data) {
        if (m_storage == null)
            m_storage = new Vector();
        m_storage.addElement(data);
    }
    public void list()throws OssiException {
        try {
            if (m_storage != null)
                m_storage.clear();
            // Odd numbers are g700 and even numbers g350, each in region 1. For example, i = 3
            // gives name "g700_3" and serial "3DR000003", and i = 10 gives "g350_10" and
            // "3DR0000010".
            for(int i=1; i <= 10; i++){
                if ((i%2) == 1)
                    setResult(new ListMGData(i, "g700", "g700_"+i, "3DR00000"+i, 1)); 
                else
                    setResult(new ListMGData(i, "g350", "g350_"+i, "3DR00000"+i, 1));
            }
        } catch (Exception e){
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            // The caught message is passed through parseOssiError before it is rethrown, as in the
            // cabinet list.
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
