package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * One media gateway, chosen by its number. Type, name and serial number are read and written as
 * strings. The network region is an int held as a decimal string, so a stored value that is not a
 * number makes getNetworkRegion throw NumberFormatException. Setters change only the local copy,
 * and change() then sends the modified fields for the current number.
 */
public interface MediaGatewayInterface extends OssiUpdatableInterface {

    /**
     * Returns the number of the media gateway handled by this object.
     * 
     * @return int the media gateway number
     */
    public int getNumber();

    /**
     * Sets the number of the media gateway handled by this object.
     * 
     * @param num
     *            the media gateway number
     */
    public void setNumber(int num);

    /**
     * Retrieves the value of Type.
     * 
     * @returns String the value of Type or - if not found - a zero length
     *          string.
     * @throws OssiNullException
     *             if the value is not found.
     */
    public String getType() throws OssiNullException;

    /**
     * Stores the value for Type.
     * 
     * @param type
     *            Type to be stored in the FID. A new entry will be added to the
     *            FID_VALUE vector if the key is not initially present.
     */
    public void setType(String type);

    /**
     * Retrieves the value of NAME.
     * 
     * @returns String the value of NAME or - if not found - a zero length
     *          string.
     * @throws OssiNullException
     *             if the value is not found.
     */
    public String getName() throws OssiNullException;

    /**
     * Stores the value for NAME.
     * 
     * @param name
     *            NAME to be stored in the FID. A new entry will be added to the
     *            FID_VALUE vector if the key is not initially present.
     */
    public void setName(String name);

    /**
     * Retrieves the value of SN.
     * 
     * @returns String the value of SN or - if not found - a zero length string.
     * @throws OssiNullException
     *             if the value is not found.
     */
    public String getSerialNo() throws OssiNullException;

    /**
     * Stores the value for SerialNo.
     * 
     * @param sn
     *            SerialNo to be stored in the FID. A new entry will be added to
     *            the FID_VALUE vector if the key is not initially present.
     */
    public void setSerialNo(String sn);

    /**
     * Retrieves the value of Net Rgn.
     * 
     * @returns int the value of Net Rgn.
     * @throws OssiNullException
     *             if the value is not found.
     */
    public int getNetworkRegion() throws OssiNullException;

    /**
     * Stores the value for NETWORKREGION.
     * 
     * @param rgn
     *            NETWORKREGION to be stored in the FID. A new entry will be
     *            added to the FID_VALUE vector if the key is not initially
     *            present.
     */
    public void setNetworkRegion(int rgn);
}
