/*
 * Handles the location step of initialization in two passes, keyed on the session flag
 * init.locationsReady. On the first pass it makes sure a SysCust interface is cached in the
 * session. It then reads any location records missing from the persisted list, up to
 * init.totalLoc, sorts and saves the list, sets the flag and redirects to 1. On the later post it
 * copies the posted name, offset, rule and display parameters into each record, saves the list,
 * marks the Location step complete and redirects to 0, or to 2 when ConfigIGAR is yes; failures go
 * through redirectError.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.LocationsInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;
import com.jaltatia.nrw.interfaceObjects.ossi.SysCustInterface;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class LocationProgress extends ProgressBase implements PageViewInterface {

	// form parameter names
	private static final String NAME		= "name";
	private static final String SIGN		= "sign";		
	private static final String HR			= "hr";
	private static final String MIN			= "min";
	private static final String RULE		= "rule";
	private static final String DISP_PARAM	= "dispParam";

	// string identifiers
	private static final String TITLE		= "Init.Location.StatusTitle";
	private static final String READ_CM		= "Init.ReadCM";
	private static final String READ_CM_SUCC= "Init.ReadCMSucc";
	private static final String READ_SYS_CUST=   "Init.Query.ReadSysCust";
	private static final String READ_LOCATIONS = "Init.Location.ReadLocations";
	private static final String PROC_DATA	= "Init.Location.ProcData";
	private static final String PROC_SUCC	= "Init.Location.ProcSucc";

	public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		
		setTitle(sessMgr.getStringFactory().get(TITLE));
		if (!init(sessMgr, vCtx)) return null;
	
		int totalLoc;
		try {
			// A missing or non-numeric count makes parseInt throw, and the catch ends with error
			// 31002 before anything is read.
			totalLoc = Integer.parseInt(sessMgr.getAttribute("init.totalLoc"));
		}
		catch (Exception e) {
			sessMgr.getLogger().error(this, "Failed to get the total of locations - "+ e);
			redirectError(sessMgr, 31002, null);
			return null;
		}

		// if first access, read data from CM and redirect
		if (sessMgr.getObject("init.locationsReady") == null) {
			output(sessMgr.getStringFactory().get(READ_CM));
			
			// Check if regions & loctions are supported by CM
			SysCustInterface syscust = 
				(SysCustInterface) sessMgr.getObject("intf.sysCust");
			// SysCust is read from the system only when no earlier step cached it, because it
			// decides below whether display parameters are read for each location.
			if (syscust == null) {
				try {
					syscust = (SysCustInterface) sessMgr.getInterfaceFactory().createOssiInterface("SysCust");
				} catch (Exception e) {
					redirectError(sessMgr, 3001, null);
					return null;
				}
				try {
					output(sessMgr.getStringFactory().get(READ_SYS_CUST));
					syscust.display();
					// The interface is cached only after display() succeeds, so a failed read is
					// tried again on the next visit.
					sessMgr.storeObject("intf.sysCust", syscust);
				} catch (OssiNullException e) {
					redirectError(sessMgr, 20000, null);
					return null;
				} catch (OssiException e) {
					redirectError(sessMgr, 20000, e.getMessage());
					return null;
				}
			}

			// Read locations data
			Vector locList = (Vector)sessMgr.getPersistentObject("init.locationsObj");
			// Only missing records are fetched. With 3 stored and totalLoc 5, display(4, 5) is
			// called and the loop adds locations 4 and 5; with 5 or more stored, nothing is read.
			if (locList == null || locList.size() < totalLoc) {
				LocationsInterface locIntf;
				try {
					locIntf = (LocationsInterface) sessMgr.getInterfaceFactory().createOssiInterface("Locations");
				} catch (Exception e) {
					redirectError(sessMgr, 3001, null);
					return null;
				}
				try {
					output(sessMgr.getStringFactory().get(READ_LOCATIONS));
					if (locList == null) {
						locIntf.display(totalLoc);
						locList = new Vector();
					} else {
						locIntf.display(locList.size()+1, totalLoc);
					}
					
					// Location numbers are 1-based and continue after the stored ones, so the loop
					// starts at size+1 to match the range passed to display.
					for (int i = locList.size()+1; i <= totalLoc; i++) {
						LocationData data = new LocationData (i, locIntf.getTimezoneOffset(i), locIntf.getRule(i));
						data.setName(locIntf.getName(i));
						// Display parameters are read only when SysCust reports multiple
						// locations.
						if (syscust.isMultipleLocations()) data.setDispParams(locIntf.getDispParams(i));
						locList.addElement(data);
					}
					// The list is sorted by LocationData's natural ordering before it is stored,
					// so the post pass walks the records in that order.
					Collections.sort(locList);
					sessMgr.TickleWebExpireTime();
					sessMgr.storePersistentObject("init.locationsObj", locList);
					try {
						// A failed save is only logged, and processing continues to the flag and
						// redirect.
						sessMgr.savePersistentObjects();
					} catch (Exception e) {
						sessMgr.getLogger().error(this, e.getMessage());
					}
				}
				catch (OssiNullException e) {
					redirectError(sessMgr, 20000, null);
					return null;
				}
				catch (OssiException e) {
					redirectError(sessMgr, 20000, e.getMessage());
					return null;
				}
			}

			// done reading data, mark flag and redirect
			sessMgr.storeObject("init.locationsReady", "yes");
			output(sessMgr.getStringFactory().get(READ_CM_SUCC));
			redirect("1");
			return null;
		}

		// no else needed here

		// This portion should only be executed on post
		output(sessMgr.getStringFactory().get(PROC_DATA));
		String nextpage;
		try {
			SysCustInterface syscust = (SysCustInterface)
				sessMgr.getObject("intf.sysCust");
	
			Vector locList = (Vector)sessMgr.getPersistentObject("init.locationsObj");
			// When totalLoc is below the stored count, only the first totalLoc records are kept.
			// With 7 stored and totalLoc 4, entries 0 to 3 remain, and the trimmed list replaces
			// the stored one below.
			if (locList.size() > totalLoc)	{			// shrink the size of vector
				locList = new Vector(locList.subList(0, totalLoc));
			}		

			Enumeration e = locList.elements();
			while (e.hasMoreElements()) {
				LocationData data = (LocationData)e.nextElement();
				int number = data.getNumber();
				// Each field is posted under its name plus the location number, for example name3
				// and hr3 for location 3.
				String name = sessMgr.getPostParameter(NAME+number);
				String sign = sessMgr.getPostParameter(SIGN+number);	
				String hour = sessMgr.getPostParameter(HR+number);
				String min = sessMgr.getPostParameter(MIN+number);
				String rule = sessMgr.getPostParameter(RULE+number);
			
				String dispParam = sessMgr.getPostParameter(DISP_PARAM+number);

				sessMgr.getLogger().debug(this, "Number: "+number+" Name: "+name+" Time offset: "
					+sign+hour+":"+min+" Rule: "+rule+" Loc. Parms.: "+dispParam);
				data.setName(name);
				data.setSign(sign);
				data.setHour(hour);
				data.setMinute(min);
				data.setRule(rule);
			
				// dispParam is applied under the same multiple-locations condition used when the
				// records were read.
				if (syscust.isMultipleLocations()) data.setDispParams(dispParam);
			}
			sessMgr.storePersistentObject("init.locationsObj", locList);
			try {
				sessMgr.savePersistentObjects();
			} catch (Exception e1) {
				sessMgr.getLogger().error(this, e1.getMessage());
			}
			output(sessMgr.getStringFactory().get(PROC_SUCC));
			nextpage = "0";
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage(), e);
			redirectError(sessMgr, 31003, null);
			return null;
		}

		try {
			String ConfigIGAR= sessMgr.getAttribute("ConfigIGAR");
				// A missing ConfigIGAR attribute throws NullPointerException on equalsIgnoreCase,
				// which the catch turns into error 31010; any value other than yes keeps page 0.
				if(ConfigIGAR.equalsIgnoreCase("yes")) {
					nextpage="2";
				}
		}
		catch(NullPointerException npe){
			sessMgr.getLogger().error(this, npe.getMessage());
			redirectError(sessMgr, 31010, null);
			return null;
		}
		
		try {
			// Step status is set only after the data is stored, and a failed save is logged while
			// the redirect still happens.
			sessMgr.setMajorStepStatus("initialization.Location",Step.COMPLETE);
			sessMgr.setSubstepStatus("initialization.Location",Step.COMPLETE);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		redirect(nextpage);
		return null;
	}
	
	/**
	 * Records the error code and the optional detail text, marks the Location substep ERROR, saves
	 * with any failure only logged, and redirects to 9; callers return null right after.
	 */
	private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg) {
		sessMgr.setLastError(lastErrCode);
		if (addErrMsg != null) sessMgr.setLastErrorData(addErrMsg);
		try {
			sessMgr.setSubstepStatus("initialization.Location",Step.ERROR);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		redirect("9");
	}

}
