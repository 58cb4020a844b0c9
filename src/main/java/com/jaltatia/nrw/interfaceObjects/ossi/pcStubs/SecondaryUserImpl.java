/*
 * Satisfies SecondaryUserInterface without doing anything. add, change, display, remove and both
 * setSecUser overloads have empty bodies, so calls succeed silently, never throw OssiException and
 * keep no state.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.SecondaryUserInterface;

public class SecondaryUserImpl
    extends OssiBase
    implements SecondaryUserInterface
{
    public SecondaryUserImpl()
    {
        super();
    }

    public void remove()
        throws OssiException
    {
    }

    public void add()
        throws OssiException
    {
    }

    public void setSecUser(String data)
    {
    }
    private void setSecUser(String data, boolean parseAll)
    {
    }
    public void display()
        throws OssiException
    {
    }

    public void change()
        throws OssiException
    {
    }
}
