/*
 * Returns a constant description of one IP interface board, whatever location was set.
 * setBoardLocation and every other setter drop their argument, so each instance reports the same
 * type, node name, Ethernet-port flag and region. display and change are no-ops, and add and
 * remove always throw an OssiException.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.IpInterfaceInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

public class IpInterfaceImpl extends OssiBase implements IpInterfaceInterface {
    public void setBoardLocation(String location){}
    public String getType() throws OssiNullException {
        return "C-LAN";
    }
    public String getNodeName() throws OssiNullException {
        return "clan...";
    }
    public void setNodeName(String name){}
    public String getEnableEthPort() throws OssiNullException {
        return "y";
    }
    public void setEnableEthPort(String value){}
    public String getNetworkRegion() throws OssiNullException {
        return "1";
    }
    public void setNetworkRegion(String rgn) {}
    
    public void display() throws OssiException {}
    /**
     * Boards can only be read and changed through this object; adding or removing one always fails
     * with this exception.
     */
    public void add() throws OssiException{
        throw new OssiException("Illegal Operation");
    }
    public void change() throws OssiException{}
    public void remove()throws OssiException{
        throw new OssiException("Illegal Operation");
    }
    
}
