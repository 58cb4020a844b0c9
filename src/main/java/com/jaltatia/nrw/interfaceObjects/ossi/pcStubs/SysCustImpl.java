/*
 * Returns fixed system-customer answers for SysCustInterface. Media encryption over IP is reported
 * off, while multiple and multinational locations are both reported on. The four record operations
 * are empty, so nothing is read or stored and the declared exceptions are never thrown.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;
import com.jaltatia.nrw.interfaceObjects.ossi.SysCustInterface;

public class SysCustImpl extends OssiBase implements SysCustInterface
{
    public SysCustImpl()
    {
        super();
    }

    public boolean isMediaEncryptionOverIP() throws OssiNullException
    {
        return false;
    }

    public boolean isMultinationalLocations() throws OssiNullException
    {
        return true;
    }

    public boolean isMultipleLocations() throws OssiNullException
    {
        return true;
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
