package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Shows the stored gateway list once conf.mgReady is set. Until then it hands off through redirect
 * "0".
 */
public class MediaGateway extends ProgressBase implements PageViewInterface
{
	/**
	 * Constructor
	 */
	public MediaGateway()
	{
		super();
	}

	/**
	 * Creates the view/page template string and returns it.
	 * @param sessMgr sessMgr SessionManager object
	 * @param req req HttpServletRequest request object
	 * @param vCtx vCtx Velocity context object
	 * @return String Template
	 */
	public String process(
		SessionManager sessMgr,
		HttpServletRequest req,
		Context vCtx)
	{
		try
		{
			// update the large/small steps
			sessMgr.setMajorStepStatus(
				"configuration.MediaGateway",
				Step.CURRENT);
			sessMgr.setSubstepStatus(
				"configuration.MediaGateway",
				Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(
				this,
				e.getMessage());
		}
		// enable the navigation buttons
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);

		int totalRgn;
		try
		{
			// If init.totalRgn is missing or non-numeric, the page shows error 32001. init must
			// run before redirect, because this path has not called it yet.
			String rgn = sessMgr.getAttribute("init.totalRgn");
			totalRgn = Integer.parseInt(rgn);
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(
				this,
				"Failed to get the total of regions - " + e);
			if (!init(sessMgr, vCtx))
			{
				return null;
			}
			sessMgr.setLastError(32001);
			redirect("9");
			return null;
		}

		// if we haven't procesed the forms, process the server data
		if (sessMgr.getObject("conf.mgReady") == null)
		{
			// The list has not been read yet. Redirect only after init succeeds.
			if (!init(sessMgr, vCtx))
			{
				return null;
			}
			redirect("0");
			return null;
		}
		// the data is ready, show the stored list

		//		 Get the list
		Vector mgList = (Vector) sessMgr.getPersistentObject("conf.mgStorageObj");

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		// The template receives the region count as a string.
		vCtx.put("TotalRgn", String.valueOf(totalRgn));
		vCtx.put("MgList", mgList);

		return sessMgr.getTemplateFactory().getTemplate("configuration.MediaGateway");
	}
}
