package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CListSurvivableProcessor;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.ListSurvivableProcessor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the survivable processor entries from the last list() call as NodeNameData values of type
 * IP. The status and test commands are always rejected.
 */
public class ListSurvivableProcessorImpl extends OssiBase implements
        ListSurvivableProcessorInterface {

    private static final String CMD = "ListSurvivableProcessor";

    private Vector m_storage;

    /**
     * Retrieve all of the IP address and Node Names values.
     * 
     * @return java.util.Vector of NodeNameData objects currently stored locally.
     */
    public Vector getResult() throws OssiNullException {
        // An empty list is treated the same as no list. Both are logged and throw
        // OssiNullException, so callers never receive an empty Vector.
        if (m_storage == null || m_storage.isEmpty()) {
            getLogger().error(this, CMD);
            throw new OssiNullException();
        }
        else {
            // Callers get a new Vector, so changing it leaves the stored list alone. The
            // NodeNameData elements themselves are shared.
            return new Vector(m_storage);
        }
    }

    private void setResult(NodeNameData data) {
        if (m_storage == null) {
            m_storage = new Vector();
        }
        m_storage.addElement(data);
    }

    /**
     * Retrieve all of the IP address and Node Names values from the switch.
     */

    public void list() throws OssiException {
        try {
            // The list is cleared before the query. If the query then fails, no entries from an
            // earlier call remain, and getResult throws.
            if (m_storage != null) {
                m_storage.clear();
            }
            CListSurvivableProcessor list = new CListSurvivableProcessor(m_ossiConn);
            Vector result = list.retrieve();

            Enumeration e = result.elements();

            while (e.hasMoreElements()) {
                ListSurvivableProcessor temp = (ListSurvivableProcessor) e.nextElement();
                setResult(new NodeNameData("IP", temp.getData("7400ff00"), new IPv4(temp
                        .getData("7401ff00"))));
            }

        } catch (Exception e) {
            // Any failure, including a bad cast or an IPv4 that cannot be built, is logged and
            // rethrown as an OssiException built from the message text.
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            throw new OssiException(parseOssiError(errMsg));
        }
    }

    /**
     * Generic method to satisfy the OssiInterface. The "status" command does not
     * apply in this context.
     * 
     * @throws OssiException
     *             thrown to indicate illegal operation
     */
    public void status() throws OssiException {
        throw new OssiException("Illegal Operation");
    }

    /**
     * Generic method to satisfy the OssiInterface. The "test" command does not
     * apply in this context.
     * 
     * @throws OssiException
     *             thrown to indicate illegal operation
     */
    public void test() throws OssiException {
        throw new OssiException("Illegal Operation");
    }

}
