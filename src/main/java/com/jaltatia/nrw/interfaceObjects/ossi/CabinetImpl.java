/*
 * Reads and changes one cabinet's layout and network region through OSSI commands, keyed by the
 * number given to setNumber. display fetches the cabinet and stores both values as unmodified in
 * the inherited FID value store, while setNetworkRegion marks its value modified. change sends
 * only modified values and then clears their status. Adding or removing a cabinet is refused, and
 * setNumber must come before display or change because both send the number as text.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeCabinet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplayCabinet;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.Cabinet;

import java.util.Vector;

/**
 * Implement the OSSI cabinet commands.
 */

public class CabinetImpl extends OssiBase 
    implements CabinetInterface
{
	// Private Constants
	private static final String CMD = "cabinet: ";
	private static final String LAYOUT = "Layout";
	private static final String NET_RGN = "NetworkRegion";
	
	/**
	 * Stays 0 until setNumber is called.
	 */
	private int m_number;
		
	// Constructors
	public CabinetImpl() {}
	
	// Getters and Setters
	private int getNumber() {
		
		return m_number;
	}
	
	public void setNumber( int num ) {
		
		m_number = num;
	}
    
	public String getLayout() throws OssiNullException
	{
		return getFidValue( "0fa2ff00",  
							CMD + LAYOUT );
	}	
	
    private void setLayout( String layout, boolean modified ) {
    	
    	setFidValue( "0fa2ff00",
    			     layout,
    			     modified );
    }
	
	public String getNetworkRegion() throws OssiNullException {
		  return getFidValue( "e60dff00", 
				  			      CMD + NET_RGN );
	}

	/**
	 * Marks the value modified so the next change() sends it.
	 */
	public void setNetworkRegion( String rgn )
	{
		setNetworkRegion( rgn, 
						  true );
	}

	private void setNetworkRegion( String rgn, boolean modified )
	{
		setFidValue( "e60dff00", 
				     rgn, 
					 modified );
	}
	
	/**
	 * Issue the OSSI display cabinet command to retrieve the cabinet data and
	 * store the values.
	 */	
	public void display() 
	throws OssiException
	{
		Cabinet temp;
		CDisplayCabinet disp;
		String errMsg;
								
		// Dropping the old values first means values from an earlier display do not survive a
		// failed one.
		m_fid_value.clear();
			
		try {
							
			// Retrieve the cabinet data
			disp = new CDisplayCabinet( m_ossiConn,
									    String.valueOf(getNumber()) );
			// Only the first record returned is used; an empty result throws inside the try and is
			// reported as an OssiException.
			temp = (Cabinet)disp.retrieve().firstElement();
								
			// Stored with modified false because these are the current values just read and must
			// not be sent back by change().
			setLayout( temp.getData("0fa2ff00"), false );
			setNetworkRegion( temp.getData("e60dff00"), false );
		}
		catch( Exception e ) {
							
			errMsg = e.getMessage();
			getLogger().error( this, errMsg );
					
			throw new OssiException( parseOssiError( errMsg ));
		}			
	}
    
    public void add() 
    throws OssiException
    { 
    	throw new OssiException( "Illegal Operation" );
    }
	
	public void change() 
	throws OssiException
	{
        Vector updated = getModifiedData();
        String fids[];
        String data[];
        int size;
        FidValue temp;
        CChangeCabinet change;
        String errMsg;

        // With nothing modified, no command is sent.
        if ( (size = updated.size())!=0 )        {
            
        	fids = new String[size];
            data = new String[size];
            
            // Builds parallel arrays, so fids[i] names the field whose new text is data[i].
            for (int i=0; i<size; i++ ) {
                
            	temp = (FidValue)updated.elementAt(i);
                fids[i] = temp.getFID();
                data[i] = temp.getValue();
            } // for
            
            try {
                change = new CChangeCabinet( m_ossiConn, String.valueOf( 
                                      getNumber() ), fids, data);
                change.retrieve();
                // Runs only after the command succeeds, so a failed change leaves the values
                // marked for another attempt.
                clearModifiedStatus();
            }
            catch (Exception e) {
            	
				errMsg = e.getMessage();
				getLogger().error( this, errMsg );
				
				throw new OssiException( parseOssiError( errMsg ));
            } // try - catch
            
        } // modified 
	}
	
    public void remove() 
    throws OssiException
    {
    	throw new OssiException( "Illegal Operation" );
    }
}
