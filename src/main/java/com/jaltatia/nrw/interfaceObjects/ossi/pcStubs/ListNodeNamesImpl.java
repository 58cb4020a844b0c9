/*
 * Lists five fixed IP node names. list clears earlier results and adds one NodeNameData on each
 * pass of its loop, and getResult returns a copy. As with the other list classes, list has to run
 * before getResult, which logs and throws OssiNullException on an empty list. status and test
 * always throw an OssiException.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;
import com.jaltatia.nrw.interfaceObjects.ossi.ListNodeNamesInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.NodeNameData;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Vector;

public class ListNodeNamesImpl extends OssiBase implements ListNodeNamesInterface {
    private static final String CMD ="ListNodeNames";
    private Vector m_storage; // of NodeNameData
    public ListNodeNamesImpl()  {
        super();
    }
    public Vector getResult() throws OssiNullException {
        // m_storage is created only in setResult, so this check needs list to have run first.
        if ((m_storage.isEmpty())) {
            getLogger().error(this, CMD);
            throw new OssiNullException();  
        }   
        return new Vector(m_storage);
    }
        
    private void setResult(NodeNameData data) {
        if (m_storage == null)
            m_storage = new Vector();
        m_storage.addElement(data);
    }
    public void list()throws OssiException {
        try {
            if (m_storage != null)
                m_storage.clear();
            // Names run from "BackupSvr0" to "BackupSvr4". The last address part is "1" followed
            // by i, so i = 0 gives "10" and i = 4 gives "14", with the first three parts fixed at
            // "1".
            for(int i=0; i < 5; i++)
                setResult(new NodeNameData("IP", "BackupSvr"+i, new IPv4("1", "1", "1", "1"+i, true))); 
        } catch (Exception e){
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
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
