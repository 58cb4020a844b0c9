package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * IP node names selected by setArgument, indexed from 1 up to the count from getNumNodeDisp.
 * Setters change only the local copy until change() is called. In NodeNamesIPImpl, NodeNameData
 * that is not of type IP is logged and not stored.
 */
public interface NodeNamesIPInterface extends OssiUpdatableInterface {

    /**
     * Provide a string that will be used to qualify a query to the switch to
     * retrieve the current administration.
     */
    public void setArgument(String arg);

    /**
     * Retrieve the number of node names displayed by the last query.
     */
    public int getNumNodeDisp() throws OssiNullException;

    /**
     * Retrieve the NodeNameData (a NODE_NAME, IP_ADDRESS pair) specified by the
     * argument.
     * 
     * @param index
     *            number of the entry whose value should be retrieved.
     * @return NodeNameData for the entry at the given index.
     */
    public NodeNameData getNodeName(int index) throws OssiNullException;

    /**
     * Store a NodeNameData pair at the location specified by the first
     * argument. The second argument specifies the new value to be stored.
     * 
     * @param index
     *            number of the entry whose value should be stored.
     * @param data
     *            the NODE_NAME, IP_ADDRESS pair to be stored.
     */
    public void setNodeName(int index, NodeNameData data);
}
