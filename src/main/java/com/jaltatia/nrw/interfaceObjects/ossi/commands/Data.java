/*
 * Stores field values as strings keyed by FID in a Hashtable; setting an FID again replaces its
 * earlier value.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import java.util.Hashtable;

public abstract class Data
{
    private Hashtable m_storage = new Hashtable();

    public String getData(String fid)
    {
        return (String)m_storage.get(fid);
    }

    public void setData(String fid, String data)
    {
        m_storage.put(fid, data);
    }
}
