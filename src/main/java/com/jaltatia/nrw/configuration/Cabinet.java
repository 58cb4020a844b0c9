package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class controls the Cabinets page view.
 */
public class Cabinet extends ProgressBase implements PageViewInterface
{
	/**
	 * Velocity context key under which the cabinet list is handed to the template.
	 */
	private final static String V_CAB_LIST = "CabList";

	/**
	 * Processes the Cabinet view.
	 * Param: [sessMgr] the session manager for this user
	 * Param: [req] the HTTP servlet request
	 * Param: [vCtx] the current Velocity context
	 * Return: [String] the body of the Cabinet view
	 */
	public String process(SessionManager sessMgr, HttpServletRequest req,
		Context vCtx)
	{
		try
		{
			// Marks the cabinet step as current and persists it. A failed save is only logged, and
			// the page still renders.
			sessMgr.setMajorStepStatus("configuration.Cabinet", Step.CURRENT);
			sessMgr.setSubstepStatus("configuration.Cabinet", Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(this, e.getMessage());
		}

		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);	

		int totalRgn;
		try
		{
			// A missing or non-numeric total region count sends the user to the error page with
			// code 32001.
			totalRgn = Integer.parseInt(sessMgr.getAttribute("init.totalRgn"));
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(this,
				"Failed to get the total of regions - " + e);

			if(init(sessMgr, vCtx) == false) {
				return(null);
			}

			// Define an appropriate error code
			sessMgr.setLastError(32001);
			redirect("9");
			return(null);
		}

		// The flag is stored by CabinetProgress after it reads the cabinets. Without it the list
		// is not ready, so redirect with "0" to run that reading step first.
		if (sessMgr.getObject("conf.cabinetReady") == null)
		{
			// Cabinet data was saved from last visit or user came from
			// somewhere else
			if(init(sessMgr, vCtx) == false) {
				return(null);
			}
			redirect("0");
			return (null);
		}
		Vector cabList = (Vector) sessMgr.getPersistentObject("conf.cabinetsObj");

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put("TotalRgn", String.valueOf(totalRgn));
		vCtx.put(V_CAB_LIST, cabList);

		return (sessMgr.getTemplateFactory().getTemplate(
			"configuration.Cabinet"));
	}

}
