package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.CabinetData;
import com.jaltatia.nrw.interfaceObjects.ossi.ListCabinetInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class controls the Cabinet progress view.
 */
public class CabinetProgress extends ProgressBase implements PageViewInterface
{
	private final static String RGN = "rgn";
	private final static String TITLE = "Config.Cabinet.StatusTitle";
	private final static String READ_CM = "Init.ReadCM";
	private final static String READ_CM_SUCC = "Init.ReadCMSucc";
	private final static String READ_CABINET = "Config.Cabinet.ReadCabinet";
	private final static String PROC_DATA = "Config.Cabinet.ProcData";
	private final static String PROC_SUCC = "Config.Cabinet.ProcSucc";

	/**
	 * Performs the processing for this view.
	 * Param: [sessMgr] the session manager for this user
	 * Param: [req] the HTTP servlet request
	 * Param: [vCtx] the current Velocity context
	 * Return: [String] always null, the view redirects
	 */
	public String process(SessionManager sessMgr, HttpServletRequest req,
		Context vCtx)
	{
		setTitle(sessMgr.getStringFactory().get(TITLE));

		if (init(sessMgr, vCtx) == false)
			return (null);

		// The first pass reads cabinets from the system, stores them and redirects with "1". Once
		// the ready flag is set, the next pass applies the posted regions instead.
		if (sessMgr.getObject("conf.cabinetReady") == null) 
		{
			// Need to fill-in the user region data
			output(sessMgr.getStringFactory().get(READ_CM));

			ListCabinetInterface cabIntf;

			try 
			{
				cabIntf = (ListCabinetInterface) 
					sessMgr.getInterfaceFactory().createOssiInterface(
						"ListCabinet");
			}
			catch (Exception e)
			{
				redirectError(sessMgr, 3001, null);
				return(null);
			}

			Vector tmpList;

			try
			{
				output(sessMgr.getStringFactory().get(READ_CABINET));
				cabIntf.list();
				tmpList = cabIntf.getResult();
			}
			catch (OssiNullException e)
			{
				redirectError(sessMgr, 20000, null);
				return(null);
			}
			catch (OssiException e)
			{
				String msg = e.getMessage().trim();
					
				// These two system replies are treated as an empty cabinet list, not an error. Any
				// other message is passed to the error page as detail.
				if (msg.equalsIgnoreCase("No data in the system to list") ||
					msg.endsWith("is an invalid entry; please press HELP"))
				{
					tmpList = new Vector();
				}
				else
				{
					redirectError(sessMgr, 20000, msg);
					return(null);
				}
			}

			// Needed to prefill network regions
			Vector oldList = (Vector) sessMgr.getPersistentObject(
				"conf.cabinetsObj");
			Vector cabList = new Vector();
			int idx;

			for (Enumeration e = tmpList.elements(); e.hasMoreElements(); )
			{
				CabinetData cmData = (CabinetData) e.nextElement();

				// Matching uses CabinetData.equals. The old region is kept only when the layout is
				// unchanged.
				if (oldList != null && (idx = oldList.indexOf(cmData)) != -1)
				{
					// Found cabinet in old list.
					// Compare layouts: if they are equal keep old region.
					// If different we need to prompt for new region
					// since default layout most likely has changed
					CabinetData currData = (CabinetData) oldList.elementAt(idx);
					if (currData.getLayout().equals(cmData.getLayout()))
						cmData.setNetworkRegion(currData.getNetworkRegion());
				}

				// Cabinets whose region is blank after the prefill step are dropped from the list.
				if (cmData.getNetworkRegion().trim().length() != 0)
				{
					// Only add those that have a region
					cabList.addElement(cmData);
				}
			}

			Collections.sort(cabList);

			// Successfully read the custom data - up the timeout
			sessMgr.TickleWebExpireTime();
			sessMgr.storePersistentObject("conf.cabinetsObj", cabList);

			try
			{
				// A failed save is only logged; the list stored above stays in the session.
				sessMgr.savePersistentObjects();
			}
			catch (Exception e)
			{
				sessMgr.getLogger().error(this, e.getMessage());
			}

			// Set only after the list is stored, so the next request takes the form-processing
			// branch.
			sessMgr.storeObject("conf.cabinetReady", "yes");
			output(sessMgr.getStringFactory().get(READ_CM_SUCC));
			redirect("1");
			return(null);
		}

		// Get data from form variables
		output(sessMgr.getStringFactory().get(PROC_DATA));
		try 
		{
			Vector cabList = (Vector) sessMgr.getPersistentObject(
				"conf.cabinetsObj");

			for (Enumeration e = cabList.elements(); e.hasMoreElements(); )
			{
				CabinetData data = (CabinetData) e.nextElement();

				// Form fields are named "rgn" plus the cabinet number, for example "rgn5" for
				// cabinet 5.
				String rgn = sessMgr.getPostParameter(RGN + data.getNumber());
				sessMgr.getLogger().debug(this, "Cabinet: " + data.getNumber() +
					" Layout: " + data.getLayout() + " NetRgn: " + rgn);

				// Encounter exception on error => handle in outer catch block
				Integer.parseInt(rgn);
				data.setNetworkRegion(rgn);
			}

			Collections.sort(cabList);
			sessMgr.storePersistentObject("conf.cabinetsObj", cabList);

			try
			{
				sessMgr.savePersistentObjects();
			}
			catch (Exception e)
			{
				sessMgr.getLogger().error(this, e.getMessage());
			}
	
			output(sessMgr.getStringFactory().get(PROC_SUCC));
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(this, e.getMessage(), e);
			redirectError(sessMgr, 32029, null);
			return(null);
		}

		try 
		{
			// Reached only when every posted region parsed; the substep is then marked complete.
			sessMgr.setSubstepStatus("configuration.Cabinet", Step.COMPLETE);
			sessMgr.save();
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(this, e.getMessage());
		}

		redirect("0");
		return(null);
	}

	// Redirect to error page
	private void redirectError(SessionManager sessMgr, int lastErrCode,
		String addErrMsg)
	{
		// Records the error code and optional detail text, marks the substep as ERROR, then
		// redirects with "9".
		sessMgr.setLastError(lastErrCode);
		if(addErrMsg != null)
			sessMgr.setLastErrorData(addErrMsg);

		try
		{
			sessMgr.setSubstepStatus("configuration.Cabinet", Step.ERROR);
			sessMgr.save();
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(this, e.getMessage());
		}

		redirect("9");				
	}

}
