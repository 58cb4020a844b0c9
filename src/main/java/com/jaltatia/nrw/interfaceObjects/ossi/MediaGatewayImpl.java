package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeMediaGateway;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplayMediaGateway;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.MediaGateway;

import java.util.Vector;

/**
 * Administration of one media gateway, chosen by setNumber. display and change both send the
 * current number, which is 0 if it was never set. The add and remove commands are always rejected.
 */
public class MediaGatewayImpl extends OssiBase implements MediaGatewayInterface {
    private static final String MG = "media-gateway: ";

    private static final String TYPE = "Type";

    private static final String NAME = "Name";

    private static final String SN = "SerialNo";

    private static final String NET_RGN = "NetworkRegion";

    private int m_number;

    /**
     * Returns the number of the media gateway handled by this object.
     * 
     * @return int the media gateway number
     */
    public int getNumber() {
        return m_number;
    }

    /**
     * Sets the number of the media gateway handled by this object.
     * 
     * @param num
     *            the media gateway number
     */
    public void setNumber(int num) {
        m_number = num;
    }

    /**
     * Retrieves the value of Type.
     * 
     * @returns String the value of Type or - if not found - a zero length string.
     * @throws OssiNullException
     *             if the value is not found.
     */
    public String getType() throws OssiNullException {
        return getFidValue("7005ff00", MG + TYPE);
    }

    /**
     * Stores the value for Type.
     * 
     * @param type
     *            Type to be stored in the FID. A new entry will be added to
     *            the FID_VALUE vector if the key is not initially present.
     */
    public void setType(String type) {
        setType(type, true);
    }

    private void setType(String type, boolean modified) {
        setFidValue("7005ff00", type, modified);
    }

    /**
     * Retrieves the value of Name.
     * 
     * @returns String the value of Name or - if not found - a zero length string.
     * @throws OssiNullException
     *             if the value is not found.
     */
    public String getName() throws OssiNullException {
        return getFidValue("6c01ff00", MG + NAME);
    }

    /**
     * Stores the value for Name.
     * 
     * @param name
     *            Name to be stored in the FID. A new entry will be added to
     *            the FID_VALUE vector if the key is not initially present.
     */
    public void setName(String name) {
        setName(name, true);
    }

    private void setName(String name, boolean modified) {
        setFidValue("6c01ff00", name, modified);
    }

    /**
     * Retrieves the value of SerialNo.
     * 
     * @returns String the value of SerialNo or - if not found - a zero length string.
     * @throws OssiNullException
     *             if the value is not found.
     */
    public String getSerialNo() throws OssiNullException {
        return getFidValue("6c02ff00", MG + SN);
    }

    /**
     * Stores the value for SerialNo.
     * 
     * @param sn
     *            SerialNo to be stored in the FID. A new entry will be added to
     *            the FID_VALUE vector if the key is not initially present.
     */
    public void setSerialNo(String sn) {
        setSerialNo(sn, true);
    }

    private void setSerialNo(String sn, boolean modified) {
        setFidValue("6c02ff00", sn, modified);
    }

    /**
     * Retrieves the value of Net Rgn.
     * 
     * @returns int the value of Net Rgn.
     * @throws OssiNullException
     *             if the value is not found.
     */
    public int getNetworkRegion() throws OssiNullException {
        // The stored text is parsed as an int. A blank or non-numeric value throws
        // NumberFormatException rather than OssiNullException.
        return Integer.parseInt(getFidValue("e808ff00", MG + NET_RGN));
    }

    /**
     * Stores the value for Net Rgn.
     * 
     * @param rgn
     *            Net Rgn to be stored in the FID. A new entry will be added to the
     *            FID_VALUE vector if the key is not initially present.
     */
    public void setNetworkRegion(int rgn) {
        // The region is stored as its decimal string, so it is sent like the other fields.
        setNetworkRegion(String.valueOf(rgn), true);
    }

    /**
     * Takes the raw string, so display() can store the switch value without parsing it.
     */
    private void setNetworkRegion(String rgn, boolean modified) {
        setFidValue("e808ff00", rgn, modified);
    }

    /**
     * Retrive the information about the media gateway from the switch and store
     * it in the local Vector.
     */
    public void display() throws OssiException {
        // Values held locally are discarded before the query, including ones set but not yet sent.
        m_fid_value.clear();

        try {
            CDisplayMediaGateway disp = new CDisplayMediaGateway(m_ossiConn, String
                    .valueOf(getNumber()));
            Vector result = disp.retrieve();
            // Only the first element of the reply is read.
            MediaGateway temp = (MediaGateway) result.firstElement();

            // Values are stored with modified false, so a change() right after display sends
            // nothing.
            setType(temp.getData("7005ff00"), false);
            setName(temp.getData("6c01ff00"), false);
            setSerialNo(temp.getData("6c02ff00"), false);
            setNetworkRegion(temp.getData("e808ff00"), false);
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
     * Save modified media gateway administration data to the switch. Only those
     * fields that have been modified will actually be updated on the switch.
     */
    public void change() throws OssiException {
        // Nothing is sent when no field is modified. Field identifiers and values are passed in
        // two parallel arrays, kept in the same order.
        Vector updated = getModifiedData();
        int size;
        if ((size = updated.size()) != 0) {
            String[] fids = new String[size];
            String[] data = new String[size];
            for (int i = 0; i < size; i++) {
                FidValue temp = (FidValue) updated.elementAt(i);
                fids[i] = temp.getFID();
                data[i] = temp.getValue();
            }

            try {
                CChangeMediaGateway change = new CChangeMediaGateway(m_ossiConn,
                        String.valueOf(getNumber()), fids, data);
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
