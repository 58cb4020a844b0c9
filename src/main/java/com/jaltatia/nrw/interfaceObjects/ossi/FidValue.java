/*
 * Pairs one field identifier with its text value and a modified flag, which starts false.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

public class FidValue 
{
	private String m_fid;
	private String m_value;
	private boolean m_modified;
	
	public FidValue( String fid, String value )
	{
		m_fid = fid;
		m_value = value;
        m_modified = false;
	}
	
	public String getFID()
	{
		return m_fid;
	}
	
	public String getValue()
	{
		return m_value;
	}
	
	/**
	 * Does not set the modified flag; callers mark it separately through setModified.
	 */
	public void setValue( String value )
	{
		m_value = value;
	}
	
    public boolean getModified()
    {
        return m_modified;
    }
    
    public void setModified( boolean modified )
    {
        m_modified = modified;
    }
}
