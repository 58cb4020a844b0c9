package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeNodeNamesIP;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplayNodeNamesIP;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.NodeNamesIP;

import java.util.Vector;

/**
 * IP node names selected by an argument string. Entries are indexed from 1, and each holds a name
 * and four address octets. The add and remove commands are always rejected.
 */
public class NodeNamesIPImpl extends OssiBase implements NodeNamesIPInterface {

    private static final String CMD = "node-names ip: ";

    private static final String NAME = "Name ";

    private static final String IP_ADDR = "IP address ";

    private static final String NUM_DISP = "number displayed";

    private String m_arg = "";

    private String getArgument() {
        return m_arg;
    }

    /**
     * Provide a string that will be used to qualify a query to the switch to
     * retrieve the current administration. The argument is trimmed; null is
     * treated as an empty string.
     */
    public void setArgument(String arg) {
        m_arg = (arg != null) ? arg.trim() : "";
    }

    /**
     * Retrieve the number of node names displayed by the last query.
     */
    public int getNumNodeDisp() throws OssiNullException {
        // The count is parsed as an int, so a non-numeric stored value throws
        // NumberFormatException.
        return Integer.parseInt(getFidValue("6802ff00", CMD + NUM_DISP));
    }

    private void setNumNodeDisp(String value) {
        // The count is always stored as unmodified, so change() never sends it.
        setFidValue("6802ff00", value, false);
    }

    /**
     * Retrieve the NodeNameData (a NODE_NAME, IP_ADDRESS pair) specified by the
     * argument.
     * 
     * @param index
     *            number of the entry whose value should be retrieved.
     * @return NodeNameData of type IP for the entry at the given index.
     */
    public NodeNameData getNodeName(int index) throws OssiNullException {
        String name = getFidValue(NodeNamesIP.getNameFID(index), CMD + NAME + index);
        IPv4 ip = new IPv4(getFidValue(NodeNamesIP.getIPAddrFID(index, 1), CMD + IP_ADDR + index
                + " octet 1"), getFidValue(NodeNamesIP.getIPAddrFID(index, 2), CMD + IP_ADDR
                + " octet 2"), getFidValue(NodeNamesIP.getIPAddrFID(index, 3), CMD + IP_ADDR
                + " octet 3"), getFidValue(NodeNamesIP.getIPAddrFID(index, 4), CMD + IP_ADDR
                + " octet 4"), true);
        return new NodeNameData(NodeNameData.IP, name, ip);
    }

    /**
     * Store a NodeNameData pair at the location specified by the first
     * argument. The second argument specifies the new value to be stored.
     * Non-IP data is logged and ignored.
     * 
     * @param index
     *            number of the entry whose value should be stored.
     * @param data
     *            the NODE_NAME, IP_ADDRESS pair to be stored.
     */
    public void setNodeName(int index, NodeNameData data) {
        setNodeName(index, data, true);
    }

    /**
     * Only entries of type IP are stored. Anything else is logged and nothing is written. data
     * must not be null, and an IP entry needs a non-null address. The name and all four octets get
     * the same modified flag.
     */
    private void setNodeName(int index, NodeNameData data, boolean modified) {
        String type = data.getType();

        if (type.equals(NodeNameData.IP)) {
            setFidValue(NodeNamesIP.getNameFID(index), data.getName(), modified);
            IPv4 ip = data.getIpAddress();
            for (int i = 1; i <= 4; i++) {
                setFidValue(NodeNamesIP.getIPAddrFID(index, i), ip.getOctet(i), modified);
            }
        }
        else {
            getLogger().error(this, "Non-IP NodeNameData: " + data);
        }
    }

    /**
     * Query the node names selected by the current argument from the switch.
     */
    public void display() throws OssiException {
        m_fid_value.clear();
        try {

            CDisplayNodeNamesIP disp = new CDisplayNodeNamesIP(m_ossiConn, getArgument());
            Vector result = disp.retrieve();
            NodeNamesIP temp = (NodeNamesIP) result.firstElement();

            // The count reported by the switch decides how many entries are read. A blank or
            // non-numeric count throws, and the catch below reports it as OssiException.
            String numDisp = temp.getData("6802ff00");
            setNumNodeDisp(numDisp);

            for (int i = 1; i <= Integer.parseInt(numDisp); i++) {
                String name = temp.getData(NodeNamesIP.getNameFID(i));
                IPv4 ip = new IPv4(temp.getData(NodeNamesIP.getIPAddrFID(i, 1)), temp
                        .getData(NodeNamesIP.getIPAddrFID(i, 2)), temp.getData(NodeNamesIP
                        .getIPAddrFID(i, 3)), temp.getData(NodeNamesIP.getIPAddrFID(i, 4)), true);
                // Entries are stored with modified false, so a change() right after display sends
                // nothing.
                setNodeName(i, new NodeNameData(NodeNameData.IP, name, ip), false);
            }
        } catch (Exception e) {
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            throw new OssiException(parseOssiError(errMsg));
        }
    }

    /**
     * Generic method to satisfy the OssiInterface. The "add" command does not
     * apply in this context.
     * 
     * @throws OssiException
     *             thrown to indicate illegal operation
     */
    public void add() throws OssiException {
        throw new OssiException("Illegal Operation");
    }

    /**
     * Save modified Node Names administration data to the switch. Only those
     * fields that have been modified will actually be updated on the switch.
     */
    public void change() throws OssiException {
        Vector updated = getModifiedData();
        int size;
        // Nothing is sent when no field is modified. Field identifiers and values are passed in
        // two parallel arrays, kept in the same order.
        if ((size = updated.size()) != 0) {
            String[] fids = new String[size];
            String[] data = new String[size];
            for (int i = 0; i < size; i++) {
                FidValue temp = (FidValue) updated.elementAt(i);
                fids[i] = temp.getFID();
                data[i] = temp.getValue();
            }
            try {
                // The change is qualified by the same current argument that display() uses.
                CChangeNodeNamesIP change = new CChangeNodeNamesIP(m_ossiConn,
                        getArgument(), fids, data);
                change.retrieve();
                // Modified flags are cleared only after the switch accepts the change. If it fails
                // they stay set.
                clearModifiedStatus();
            } catch (Exception e) {
                String errMsg = e.getMessage();
                getLogger().error(this, errMsg);
                throw new OssiException(parseOssiError(errMsg));
            }
        }
    }

    /**
     * Generic method to satisfy the OssiInterface. The "remove" command does
     * not apply in this context.
     * 
     * @throws OssiException
     *             thrown to indicate illegal operation
     */
    public void remove() throws OssiException {
        throw new OssiException("Illegal Operation");
    }
}
