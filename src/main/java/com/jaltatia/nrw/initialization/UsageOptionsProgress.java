package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class UsageOptionsProgress extends ProgressBase implements
		PageViewInterface {

	private static final String CHOICE = "choice";
	
	private static final String RESET = "reset";
	
	private static final String TITLE = "Init.UsageOptions.StatusTitle";
	
	private static final String PROC_DATA = "Init.UsageOptions.ProcData";
	
	private static final String PROC_SUCC = "Init.UsageOptions.ProcSucc";
	
	/**
	 * Process request and redirect to the correct page
	 * @param sessMgr - The Session Manager for the Request
	 * @param req - The HttpServletRequest
	 * @param vCtx - Velocity Context
	 * @return always null; the response is a redirect
	 * @see com.jaltatia.nrw.infrastructure.PageViewInterface#process(SessionManager, HttpServletRequest, Context)
	 */
    public String process( 
    		SessionManager sessMgr,
    		HttpServletRequest req, 
            Context vCtx )
    {
    	String page;
    	int epwStep;
    	String choice;
    	String reset;
    	String oldChoice;
    	
		// The title is set before init, so it is in place even when init fails.
		setTitle(sessMgr.getStringFactory().get(TITLE));
		
		// When init fails, nothing is read, reset or saved, and no redirect is issued.
		if (!init(sessMgr, vCtx)) {
			return null;
		}

		output(sessMgr.getStringFactory().get(PROC_DATA));
		
        // Get the user's choice on ongoing administration mode
        choice = sessMgr.getPostParameter(CHOICE);
        reset = sessMgr.getPostParameter(RESET);
        sessMgr.getLogger().info(this, "Ongoing Admin = " + choice +
                " Reset = " + reset );
        
        // A missing choice is treated as "no", the initial administration path.
        if (choice == null) {
            choice = "no"; // initial administration
        }

        oldChoice = sessMgr.getAttribute("OngoingAdmin");
        // Stored data is wiped when the choice differs, ignoring case, from the one recorded by
        // the previous request. It is also wiped when "yes" comes with any reset value. With no
        // recorded choice and no reset, nothing is removed.
        if ((oldChoice != null && !choice.equalsIgnoreCase(oldChoice)) ||
            (choice.equalsIgnoreCase("yes") && (reset != null))) {
        
        	sessMgr.getLogger().info(this, "Reset the data stored previously");
        	
        	// Reset all the previously stored data

    		//Remove String Attributes
    		sessMgr.removeAttribute("UseEPW");
    		sessMgr.removeAttribute("DefaultParamsUsage");
    		sessMgr.removeAttribute("init.totalRgn");
    		sessMgr.removeAttribute("init.totalLoc");
    		sessMgr.removeAttribute("init.vmm");
    		sessMgr.removeAttribute("ConfigIGAR");
    		sessMgr.removeAttribute("EnableIGAR");
    		sessMgr.removeAttribute("conf.directSrc");
    		sessMgr.removeAttribute("conf.directConnectData");
    		sessMgr.removeAttribute("conf.directConnectTmp");
    		sessMgr.removeAttribute("conf.1InterveningData");
    		sessMgr.removeAttribute("conf.2InterveningData");
    		sessMgr.removeAttribute("conf.3InterveningData");
    		sessMgr.removeAttribute("conf.4InterveningData");
    		
    		//Remove Object attributes
    		sessMgr.removeObject("intf.sysCust");
    		
    		//Remove transient objects
    		sessMgr.removeObject("conf.cabinetReady");
    		sessMgr.removeObject("conf.ipIntfReady");
    		sessMgr.removeObject("conf.mgReady");
    		sessMgr.removeObject("conf.ipMapReady");
    		sessMgr.removeObject( "init.nodeNames" );
    		sessMgr.removeObject("conf.codecSetsTmp");

    		// Remove the persistent Locations Object from storage
    		sessMgr.removePersistentObject( "init.locationsObj" );
    		
    		// Remove the persistent cabinets Object
    		sessMgr.removePersistentObject( "conf.cabinetsObj" );
    		
    		//Remove the persistent IP interfaces Object
    		sessMgr.removePersistentObject( "conf.ipInterfacesObj" );
    		
    		//Remove the persistent MG Storage Object
    		sessMgr.removePersistentObject( "conf.mgStorageObj" );
    		
    		//Remove the persistent IP Map Object
    		sessMgr.removePersistentObject( "conf.ipMapObj" );
    		
    		//Remove the persistent INTRA REGION Object
    		sessMgr.removePersistentObject( "conf.intraRgnStorageObj" );
    		
    		// Remove the InterRegion Objects
    		sessMgr.removePersistentObject( "conf.interRgnStorageObj" );
    		
    		// Remove the Direct connection object
    		sessMgr.removePersistentObject( "conf.directConnectionObj" );
    		
    		//Remove the First Intervening Object
    		sessMgr.removePersistentObject( "conf.1InterveningObj" );
    		
    		//Remove the Second Intervening Object
    		sessMgr.removePersistentObject( "conf.2InterveningObj" );
    		
    		//Remove the Third Intervening Object
    		sessMgr.removePersistentObject( "conf.3InterveningObj" );
    		
    		//Remove the Fourth Intervening Object
    		sessMgr.removePersistentObject( "conf.4InterveningObj" );

    		// A failed save of the removals is only logged. The new choice is still recorded and
    		// the request goes on.
    		try {
    			sessMgr.savePersistentObjects();
    		}
    		catch (Exception e) {
    			sessMgr.getLogger().error(this, e.getMessage() );
    		} // try - catch
            
        } // other admin. mode
        
        // This is recorded after the reset check, so the next request is compared against this
        // choice.
        sessMgr.setAttribute( "OngoingAdmin", choice );

        // Only "no", in any case, selects the first page. Any other value takes the ongoing path.
        if ( choice.equalsIgnoreCase("no") )
        {
            epwStep = Step.NONE;
            page = "0"; // first page
        }
        else
        {
            page = "1"; // next page
            epwStep = Step.SKIP;
        }
        
        output(sessMgr.getStringFactory().get(PROC_SUCC));
        
        // Update and save the session state
        try {
			// Both substep updates are saved together. A failure is only logged and the redirect
			// still happens.
			sessMgr.setSubstepStatus(
					"initialization.ImportEpw", epwStep);
			sessMgr.setSubstepStatus(
					"initialization.UsageOptions", Step.COMPLETE);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage() );
		} // try - catch
        
        // The page is "0" for initial administration and "1" for ongoing administration.
        redirect( page );
        return null;
    }

}
