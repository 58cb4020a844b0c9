/*
 * Answers IP network map requests with nothing. getIpNetworkMap gives null for any row,
 * display(begin, end) reports 0, and setIpNetworkMap, display, add, change and remove do nothing.
 * Unlike the classes beside it, no operation here throws.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkMapData;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkMapInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

public class IpNetworkMapImpl extends OssiBase implements IpNetworkMapInterface{
    
    /**
     * Callers must handle a null result, because no row data is ever built for any row number.
     */
    public IpNetworkMapData getIpNetworkMap(int row) throws OssiNullException {
        return null;
    }
    public void setIpNetworkMap(int row, IpNetworkMapData data){
    }
    public void display()throws OssiException{
    }
    public int display(int begin, int end) throws OssiException {
        return 0;
    }
    public void add() throws  OssiException{
    }    
    public void change() throws OssiException{
    }
    public void remove() throws OssiException{
    }
}
