/*
 * Holds one cabinet's number, layout and network region as a sortable, serializable value whose
 * identity is its number alone.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import java.io.Serializable;

public class CabinetData implements Comparable, Serializable 
{
	private int m_Number;
	private String m_Layout;
	private String m_NetRgn;

	
	/**
	 * Layout and region go through their setters so the null defaults and trimming apply from
	 * construction.
	 */
	public CabinetData( int num, String layout, String rgn )
	{
		m_Number = num;
		setLayout( layout );
		setNetworkRegion( rgn );
	}
	
	public int getNumber()
	{
		return m_Number;
	}
	
	public String getLayout()
	{
		return m_Layout;
	}
	
	/**
	 * A null layout becomes Unknown; otherwise surrounding spaces are trimmed, so " 2 " is stored
	 * as "2".
	 */
	private void setLayout( String layout )
	{
		m_Layout = 
			(layout != null) ? layout.trim() : "Unknown"; 
	}
	
	public String getNetworkRegion()
	{
		return m_NetRgn;
	}
	
	public void setNetworkRegion( String rgn )
	{
		m_NetRgn = 
			(rgn != null) ? rgn.trim() : ""; 
	}
	
    /**
     * Orders by cabinet number only, so sorting puts cabinet 3 before 12; a non-CabinetData
     * argument throws ClassCastException.
     */
    public int compareTo(Object o) throws ClassCastException {

		CabinetData tmp = (CabinetData)o;
		Integer thisOne = new Integer( getNumber() );
	    return  thisOne.compareTo ( new Integer(tmp.getNumber()) );

	}
			
	@Override
	public boolean equals( Object o )
	{
		CabinetData tmp = (CabinetData)o;
		
		return 
			(getNumber() == tmp.getNumber());
	}

	/** 
	 * Return a string representation of this CabinetData Object
	 * @return
	 */
	@Override
	public String toString()
	{
		return 
			"Cabinet: " + getNumber() +
			" Layout: " + getLayout() +
		    " Network Region: " + getNetworkRegion();
	}

}
