/*
 * Gives canned answers for a cabinet. Every read returns the same constant layout and network
 * region, and the setters, display and change do nothing. add and remove always throw an
 * OssiException, so a caller can read a cabinet and call change on it but can never create or
 * delete one.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.CabinetInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

public class CabinetImpl  extends OssiBase implements CabinetInterface {
    public void setNumber(int num){
    }
    public String getLayout() throws OssiNullException {
        return "G650-rack-mount-stack";
    }
    public String getNetworkRegion() throws OssiNullException {
        return "1";
    }
    public void setNetworkRegion(String rgn){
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
