/*
 * Reports the IGAR feature as disabled and ignores any attempt to change it. setEnableIGAR
 * discards its argument, so getEnableIGAR still returns false after setEnableIGAR(true). The add,
 * change, display and remove operations do nothing and never throw.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;
import com.jaltatia.nrw.interfaceObjects.ossi.SysFeatInterface;

/*
    PC stub for the IGAR system feature setting
*/
public class SysFeatImpl extends OssiBase implements SysFeatInterface
{
    public SysFeatImpl()
    {
        super();
    }

    public boolean getEnableIGAR() throws OssiNullException
    {
        return false;
    }

    public void setEnableIGAR(boolean onOff)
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
