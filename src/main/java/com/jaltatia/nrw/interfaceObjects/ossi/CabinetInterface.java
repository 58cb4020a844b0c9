/*
 * Adds to the updatable base a cabinet number setter, layout and region getters, and a region
 * setter.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

public interface CabinetInterface extends OssiUpdatableInterface 
{
	public void setNumber( int num );
	
    public String getLayout() throws OssiNullException;
	
	public String getNetworkRegion() throws OssiNullException;
	
	public void setNetworkRegion( String rgn );    
    
}
