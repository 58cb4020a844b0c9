package com.jaltatia.nrw.interfaceObjects.ossi;

import java.io.Serializable;

/**
 * Inter Region Storage Hold data for the inter region admin pages
 */

public class InterRegion implements Comparable, Serializable  
{
	// CODING NOTE: This data is stored as a persistent object without an
	// explicit serial version ID. Changing the attributes of this class changes
	// the generated version ID, so previously stored objects can no longer be
	// read.
	
	// Private Constants
	private static final String BLANK = "";
	private static final String NO_LIMIT = "NoLimit";
	
	// Public Constants
	public static final String DYNAMIC = "Dynamic";
	public static final String PSTN = "pstn";
	public static final String AGL_DEFAULT = "";
	
	/**
	 * This stays -1 when the object is built without a source region.
	 */
	private int m_srcRgn = -1;
	private int m_dstRgn;
	private String m_codecSet;
	private boolean m_directWAN; 
	private String m_wanBw;
	private String m_wanLimits;
	private String m_interveningRgn[] = new String[4];
	private String m_dynamicCAC;
	private String m_agl;
	private String m_igar;
	private boolean m_igarParamSet = false; 

	/**
	 * A null codec becomes blank, which marks the connection deleted. Only live connections get
	 * direct WAN and "NoLimit" limits. IGAR always starts at "n".
	 */
	public InterRegion( int dstRgn, String codec )
	{
		String tmp;
		
		setDstRgn( dstRgn );
		tmp = (codec != null) ? codec : BLANK;
		setCodecSet( tmp ); 
		// The codec must be set before this check, since isDeleted reads it.
		if ( !isDeleted() ) {

			setDirectWAN( true );
			setWanBwLimits( BLANK, NO_LIMIT );
		}
		setIGAR( "n" );
	}

	public InterRegion( int srcRgn, int dstRgn, String codec )
	{
		String tmp;

		setSrcRgn( srcRgn );
		setDstRgn( dstRgn );
		tmp = (codec != null) ? codec : BLANK;
		setCodecSet( tmp );
		if ( !isDeleted() ) {
		
			setDirectWAN( true );
			setWanBwLimits( BLANK, NO_LIMIT );
		}
		setIGAR( "n" );
	}
	
	/**
	 * Return the destination region
	 * @return
	 */
	public int getDstRgn() {
		return m_dstRgn;
	}
	
	/**
	 * Return the destination region as a String integer
	 * @return
	 */
	public String getDstRgnAsString()
	{
		return String.valueOf( m_dstRgn ); 
	}
	
	/**
	 * Set the destination region 
	 * @param rgn
	 */
	private void setDstRgn( int rgn ) {
		
		m_dstRgn = rgn;
	}
	
	/**
	 * Set the source region
	 * @param rgn
	 */
	private void setSrcRgn( int rgn ) {
		
		m_srcRgn = rgn;
	}
	
	/**
	 * Return the source region
	 * @return
	 */
	private int getSrcRgn() {
		
		return m_srcRgn;
	}
	
	/** 
	 * Return the codec set
	 * 
	 * @return The codec set or a BLANK string
	 */
    public String getCodecSet() {
        
        return m_codecSet;
    }
    
    /**
     * Set the codec set.  A null value is stored as a BLANK string
     * @param value
     */
    public void setCodecSet( String value )
    {
    	m_codecSet = (value != null) ? value.trim() : BLANK; 
    }
    
    /** 
     * Mark this inter-region connection is deleted.  Set the codec set
     * to BLANK 
     */
    public void delete() 
    {
    	setCodecSet( BLANK );
    }
    
    /** 
     * If the codec set is a BLANK string then return true otherwise return
     * false
     * 
     * @return
     */
    public boolean isDeleted()
    {
    	// A connection counts as deleted exactly when its codec set is empty after trimming.
    	return (getCodecSet().trim().length() == 0);
    }

	public boolean isDirectWAN() {
		return m_directWAN;
	}
	
	public String getDirectWAN()
	{
		return (isDirectWAN()) ? "y" : "n";
	}

	public void setDirectWAN( boolean enable ) {
		m_directWAN = enable ;
	}
	
	public void setDirectWAN( String enable ) {
		
		if ( enable != null )
		{
			// Anything other than "y" in either case, including null, means no direct WAN.
			m_directWAN = (enable.equalsIgnoreCase("y")) ? true : false;
		}
		else
		{
			m_directWAN = false;
		}
	}

	public String getWanBw() {
		
		return (m_wanBw != null) ? m_wanBw : BLANK;
	}

	public String getWanLimits() {
		return (m_wanLimits != null) ? m_wanLimits : BLANK;
	}

	/**
	 * Set the WAN Bandwidth and Limits
	 * 
	 * @param bw
	 * @param limits	If Dynamic, the WAN Bw is set to BLANK; otherwise the
	 * 					Dynamic CAC is set to BLANK 
	 */
	public void setWanBwLimits( String bw, String limits ) 
	{
		// Limits must be non-null, and bw must be non-null unless limits is Dynamic. Dynamic, in
		// any case, blanks the bandwidth and keeps the CAC. Any other value stores bw and blanks
		// the CAC.
		m_wanLimits = limits.trim();
		
		if ( m_wanLimits.equalsIgnoreCase(DYNAMIC) )
		{
			m_wanBw = BLANK;				
		}
		else
		{
			m_wanBw = bw.trim();
			setDynamicCAC( BLANK );
		}
	}

	public String getDynamicCAC() {
		return (m_dynamicCAC != null) ? m_dynamicCAC : BLANK ;
	}

	/**
	 * Set the Dynamic CAC value
	 *   
	 * @param value	A string representing the Dynamic CAC 
	 */
	public void setDynamicCAC( String value ) 
	{
		// Value must be non-null. A non-blank value switches limits to Dynamic, which blanks the
		// bandwidth. A blank value is only stored, which ends the call chain from setWanBwLimits.
		m_dynamicCAC = value.trim();
		
		// If the Dynamic CAC has a value then set Limits to DYNAMIC
		if ( value.trim().length() != 0 )
		{
	        setWanBwLimits( BLANK, DYNAMIC );
		}
	}

	public String getAGL() 
	{
		return (m_agl != null) ? m_agl : BLANK;
	}

	/**
	 * Set the AGL value.  The setting is dependent on whether direct wan
	 * connection is true.  If false use a space for the master AGL parameter
	 * value since it is required yet we can't have it BLANK.
  	 * 
	 * @param value		
	 */
	public void setAGL( String value ) 
	{
		// The result depends on direct WAN at the time of the call, so set direct WAN before AGL.
		if ( !isDirectWAN() )
		{
			m_agl = " ";
		}
		else
		{
			m_agl = (value != null) ? value.trim() : BLANK;
		}
	}

	public String getInterveningRgn( int order )
	{
		String tmp = BLANK;
		
		// Orders 1 to 4 are valid. Any other order reads as blank and is ignored when setting.
		if ( order > 0 && order <= 4 )
		{
			tmp = m_interveningRgn[order-1];
			tmp = (tmp != null) ? tmp : BLANK;
		}	
		
		return tmp;
	}

	public void setInterveningRgn( int order, String rgn ) 
	{
		if ( order > 0 && order <= 4 )
		{
			m_interveningRgn[order-1] = rgn;
		}

	}
	
	/**
	 * Return the master IGAR parameter
	 * 
	 * @return
	 */
	public String getIGAR() {
		
		return m_igar;
	}
	
	/**
	 * Set the master IGAR parameter
	 * 
	 * @param status
	 */
	public void setIGAR( String status ) {
		
		m_igar = (status != null) ? status.trim() : "n";
	}
	
	/**
	 * Does the IGAR Page exist for this InterRgn Object?
	 * @return
	 */
	public boolean isIgarParamExist()
	{
		return m_igarParamSet;
	}
	
	/**
	 * Set whether the IGAR Page exists for this InterRgn Object
	 * @param exist
	 */
	public void setIgarParamExist( boolean exist )
	{
		m_igarParamSet = exist;
	}
	
    /**
     * Ordering, equality and hashCode all use only the destination region, so two objects with
     * different source regions or codecs are equal.
     */
    public int compareTo(Object o) throws ClassCastException
    {
		InterRegion tmp = (InterRegion)o;
		Integer thisNum = new Integer( getDstRgn() );
	    return  thisNum.compareTo( new Integer(tmp.getDstRgn()) );
    }
	
	/**
	 * Compare method provided so that the users knows how compares are 
	 * happening.
	 * 
	 * @param o	InterRegion Object for comparison
	 * @return	True if the destination regions are equal 
	 */
	@Override
	public boolean equals( Object o )
	{
		if ( !(o instanceof InterRegion) )
		{
			return false;
		}
		InterRegion tmp = (InterRegion)o;
		
		return
		    (getDstRgn() == tmp.getDstRgn());
	}

	@Override
	public int hashCode()
	{
		return getDstRgn();
	}

	/** 
	 * Return a string representation of this InterRegion Object
	 * @return
	 */
	@Override
	public String toString()
	{
		StringBuffer tmp = new StringBuffer();
		
		tmp.append( "DstRgn: " + getDstRgn() );
		tmp.append( " CodecSet: "+ getCodecSet() );
		tmp.append( " DirectWAN: "+ getDirectWAN() );
		tmp.append( " WAN-BW-Limits: " + getWanBw() );
		tmp.append( " " + getWanLimits() );
		tmp.append( " DynamicCAC: " + getDynamicCAC() );
		tmp.append( " InterveningRgn: " + getInterveningRgn(1) );
		tmp.append( "." + getInterveningRgn(2) );
		tmp.append( "." + getInterveningRgn(3) );
		tmp.append( "." + getInterveningRgn(4) );
		tmp.append( " IGAR: " + getIGAR() );
		tmp.append( " AGL: " + getAGL() );
		
		return tmp.toString();
	}

}
