/*
 * Contract for an updatable IP network map: read or stage one row, and load a row range, returning
 * how many rows were found.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

public interface IpNetworkMapInterface 
    extends OssiUpdatableInterface {

    public IpNetworkMapData getIpNetworkMap(int row) throws OssiNullException;

    public void setIpNetworkMap(int row, IpNetworkMapData data);

    public int display(int begin, int end)
        throws OssiException;

}
