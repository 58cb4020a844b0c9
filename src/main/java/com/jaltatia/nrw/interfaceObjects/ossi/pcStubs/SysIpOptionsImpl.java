/*
 * Supplies constant IP-option values: RTCP server port 5005 and a report period of 5 seconds.
 * Every setter ignores its argument, so these values never change. The record operations are empty
 * and never throw.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;
import com.jaltatia.nrw.interfaceObjects.ossi.SysIpOptionsInterface;

public class SysIpOptionsImpl extends OssiBase implements SysIpOptionsInterface
{
    public SysIpOptionsImpl()
    {
        super();
    }

    public IPv4 getRTCPSrvIpAddr() throws OssiNullException
    {
        // A new IPv4 object, built from four empty strings, is returned on each call, so callers
        // never share one address instance.
        return new IPv4("","","","",true);
    }

    public void setRTCPSrvIpAddr(IPv4 ip)
    {

    }

    public int getRTCPSrvPort() throws OssiNullException
    {
        return 5005;
    }

    public void setRTCPSrvPort(int value)
    {

    }

    public int getRTCPReportPeriod() throws OssiNullException
    {
        return 5;
    }

    public void setRTCPReportPeriod(int secs)
    {

    }

    public void display() throws OssiException
    {

    }

    public void add() throws OssiException
    {

    }

    public void change() throws OssiException
    {

    }

    public void remove() throws OssiException
    {

    }
}
