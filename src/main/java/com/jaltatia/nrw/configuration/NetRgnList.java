package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * The user interface for the network regions list.
 */
public class NetRgnList extends ProgressBase implements PageViewInterface
{
	/**
	 * Constructor
	 */
	public NetRgnList()
	{
		// Lists network regions 1 to init.totalRgn, using stored intra-region data where it
		// exists.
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
			// update the major/sub step
			sessMgr.setMajorStepStatus(
				"configuration.NetRgnList",
				Step.CURRENT);
			sessMgr.setSubstepStatus(
				"configuration.NetRgnList",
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

		// Only a missing ConfigIGAR is an error (31010). Any value other than "yes", ignoring
		// case, means false.
		boolean configIgar;
		try
		{
			String igar = sessMgr.getAttribute("ConfigIGAR");
			configIgar = igar.equalsIgnoreCase("yes");
		}
		catch (NullPointerException e)
		{
			sessMgr.getLogger().error(
				this,
				"Failed to get IGAR status - " + e);
			if (!init(sessMgr, vCtx))
			{
				return null;
			}
			sessMgr.setLastError(31010);
			redirect("9");
			return null;
		}

		Hashtable tmp = (Hashtable) sessMgr.getPersistentObject("conf.intraRgnStorageObj");
		String connData = sessMgr.getAttribute("conf.directConnectData");
		String read = sessMgr.getAttribute("OngoingAdmin");
		// During ongoing admin, incomplete stored data forces a re-read. For example, totalRgn 5
		// with only 3 stored regions, or no direct-connect data, clears NetRgnReady and redirects
		// to "0".
		if(read != null && read.equalsIgnoreCase("yes"))
		{
			// the intra region or direct connect data is incomplete, so re-read it
			if(tmp == null || tmp.size() < totalRgn || connData == null)
			{
				sessMgr.removeObject ("conf.NetRgnReady");
				if (!init(sessMgr, vCtx))
				{
					return null;
				}
				redirect("0");
				return null;
			}
		}

		// Reached only when no re-read is needed.
		sessMgr.storeObject("conf.NetRgnReady", "yes");

		// build the region list, using the stored data where available
		Vector rgnList = new Vector();
		// Keys are decimal strings "1" to totalRgn, and each missing region gets a fresh
		// IntraRgn(i). Stored regions above totalRgn are not listed, and totalRgn 0 gives an empty
		// list.
		for (int i = 1; i <= totalRgn; i++)
		{
			IntraRgn netRgn;
			String number = String.valueOf(i);
			if (tmp != null && tmp.containsKey(number))
			{
				netRgn = (IntraRgn) tmp.get(number);
			}
			else
			{
				netRgn = new IntraRgn(i);
			}
			rgnList.addElement(netRgn);
		}
		// Collections.sort needs IntraRgn to be Comparable.
		Collections.sort(rgnList);

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put("Rgns", rgnList);
		vCtx.put("ConfigIGAR", String.valueOf(configIgar));

		return sessMgr.getTemplateFactory().getTemplate("configuration.NetRgnList");
	}
}
