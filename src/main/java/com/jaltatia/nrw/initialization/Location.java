/*
 * Shows the Location step page once the location data gathered earlier in the session is complete,
 * and otherwise falls back to the progress display. It marks the step current, reads the stored
 * location list, interface object and expected count, then either redirects or hands the list to
 * the template. The "init.locationsReady" object records which outcome was taken.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.SysCustInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class Location extends ProgressBase implements PageViewInterface {
    private static final String	V_SYS_CUST = "SysCust";

		public String process( SessionManager sessMgr, HttpServletRequest req, Context vCtx ) {
        try {
            sessMgr.setMajorStepStatus("initialization.Location", Step.CURRENT);
            sessMgr.setSubstepStatus("initialization.Location", Step.CURRENT);
            sessMgr.setGroup ("NONE");
            sessMgr.save();
        } catch(Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
        }

				/*
				 * Enable left nav buttons
				 */
		   	sessMgr.setBackEnabled( true );
			sessMgr.setContinueEnabled( true );


	   		/* 
	   		 * Retrieve the location data and the total number of locations
	   		 */
	   		Vector locList = (Vector)sessMgr.getPersistentObject("init.locationsObj");
	   		SysCustInterface syscust = (SysCustInterface)sessMgr.getObject("intf.sysCust");
	   		
	   		int tlocations = 0;
	   		try {
	   				 // A missing or non-numeric attribute makes parseInt throw, which lands in the
	   				 // catch below.
	   				 tlocations = Integer.parseInt(sessMgr.getAttribute("init.totalLoc"));
	   		}
	   		catch (Exception e) {
	   				sessMgr.getLogger().error(this, "Failed to get the total of locations - " + e);
	     			 
	     			/*
	    			 * continue status page display
	    			 */
				    if (!init( sessMgr, vCtx ))
							return null;
						// The status page must be initialized before redirect is called, so init
						// runs first; the recorded code 31002 goes with redirect "9".
						sessMgr.setLastError(31002);
						redirect("9");
						return null;
	   		}
	   		// A list shorter than the expected count counts as incomplete, so the ready flag is
	   		// cleared.
	   		if (syscust == null || locList == null || locList.size() < tlocations) {
	   				 sessMgr.removeObject("init.locationsReady");
	   				 
	   				 /*
	    				* continue status page display
	    			  */
				    if (!init( sessMgr, vCtx ))
							return null;
					redirect("0");
					return null;
	   		}
	   		sessMgr.storeObject("init.locationsReady", "yes");
	   		if (locList.size() > tlocations) {
	   			// With 5 stored entries and a total of 3, subList(0,3) keeps entries 0 to 2, and
	   			// the new Vector copy leaves the persistent list unchanged.
	   			locList = new Vector(locList.subList(0,tlocations)); // only take the selected ones
	   		}
			/*
			 * add the string factory and session manager again for session persistence
			 */

			vCtx.put("StrMgr", sessMgr.getStringFactory());
	    	vCtx.put("ErrMgr", sessMgr.getErrorFactory());
			vCtx.put("SessMgr", sessMgr);
			vCtx.put(V_SYS_CUST, syscust);
			vCtx.put("LocationList", locList);
			return sessMgr.getTemplateFactory().getTemplate("initialization.Location");
	}

}
