/*
 * Holds values keyed by FID in its own Hashtable, with the same get and set behavior as Data.
 * getAllFIDs returns only the security user FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

import java.util.Hashtable;

public class SecUserName
{
    public static final String SEC_USER_FID = "7500ff00";

    private Hashtable m_storage = new Hashtable();

    public SecUserName(){}

    public String getData(String fid)
    {
        return (String)m_storage.get(fid);
    }

    public void setData(String fid, String data)
    {
        m_storage.put(fid, data);
    }

    public static String[] getAllFIDs()
    {
        String[] allFIDs = {SEC_USER_FID};
        return allFIDs;
    }
}
