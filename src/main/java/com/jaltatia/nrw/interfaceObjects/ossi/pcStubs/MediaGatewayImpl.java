/*
 * Represents one media gateway with a stored number and fixed details. setNumber and getNumber
 * keep m_num, and getName builds the name from it. The other getters return constants that their
 * setters never change. display and change do nothing, and add and remove always throw an
 * OssiException.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.MediaGatewayInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

public class MediaGatewayImpl  extends OssiBase implements MediaGatewayInterface {
    private int m_num;
    public MediaGatewayImpl(){
        super();
        // Starts at 0, so a gateway whose number was never set is named "MG_0".
        m_num = 0;
    }
    public int getNumber() {
        return m_num;
    }
    public void setNumber(int num) {
        m_num = num;
    }
    public String getType() throws OssiNullException {
        return "g700";
    }
    public void setType(String type){
    }
    public String getName() throws OssiNullException {
        // Built from getNumber, so gateway 7 is named "MG_7" whatever setName was given.
        return "MG_"+getNumber();
    }
    public void setName(String name){
    }
    public String getSerialNo() throws OssiNullException {
        return "02DR000000000";
    }
    public void setSerialNo(String sn){
    }
    /**
     * Always 1, whatever region was passed to setNetworkRegion.
     */
    public int getNetworkRegion() throws OssiNullException {
        return 1;
    }
    public void setNetworkRegion(int rgn){
    }
    public void display() throws OssiException {
    }
    public void add() throws OssiException{
        throw new OssiException("Illegal Operation");
    }
    public void change() throws OssiException{
    }
    public void remove()throws OssiException{
        throw new OssiException("Illegal Operation");
    }
}
