/*
 * Builds and updates the session's media gateway list in two passes, chosen by whether the
 * "conf.mgReady" session object is set. On the first pass it queries the ListMediaGateway
 * interface and turns each returned record into an MGData. Each record keeps the name and network
 * region of any stored entry with the same number and serial number. The list is then sorted by
 * number and stored as "conf.mgStorageObj", the flag is set, and the page redirects to "1". On a
 * later pass the posted name and region fields are copied into each stored entry, the list is
 * saved again, the substep is marked complete, and the page redirects to "0".
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.ListMGData;
import com.jaltatia.nrw.interfaceObjects.ossi.ListMediaGatewayInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class MediaGatewayProgress extends ProgressBase implements PageViewInterface
{
	/**
	 * Prefixes of the posted field names, each followed by the gateway number, so gateway 5 is
	 * read from "mgName5" and "netRgn5".
	 */
	private static final String MG_NAME = "mgName";
	private static final String NET_RGN = "netRgn";

	/**
	 * Keys looked up in the session's string factory for the title and progress messages on the
	 * wait page.
	 */
	private static final String TITLE = "Config.MediaGateway.StatusTitle";
	private static final String READ_CM = "Init.ReadCM";
	private static final String READ_CM_SUCC = "Init.ReadCMSucc";
	private static final String READ_MG = "Config.MediaGateway.ReadMg";
	private static final String PROC_DATA = "Config.MediaGateway.ProcData";
	private static final String PROC_SUCC = "Config.MediaGateway.ProcSucc";

	/**
	 * Constructor
	 */
	public MediaGatewayProgress()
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
		// set the wait page stuff first
		setTitle(sessMgr.getStringFactory().get(TITLE));
		// When init returns false, nothing else is done and null is returned.
		if (!init(sessMgr, vCtx))
		{
			return null;
		}

		// The flag is absent until a first pass has stored the list, so this branch reads fresh
		// data from the system.
		if (sessMgr.getObject("conf.mgReady") == null)
		{
			// send the message here
			output(sessMgr.getStringFactory().get(READ_CM));
			ListMediaGatewayInterface mgIntf;
			try
			{
				mgIntf =
					(ListMediaGatewayInterface) sessMgr
						.getInterfaceFactory()
						.createOssiInterface(
						"ListMediaGateway");
			}
			catch (Exception e)
			{
				redirectError(sessMgr, 3001, null);
				return null;
			}
			Vector tmpList;
			try
			{
				output(sessMgr.getStringFactory().get(READ_MG));
				mgIntf.list();
				tmpList = mgIntf.getResult();
			}
			catch (OssiNullException e)
			{
				redirectError(sessMgr, 20000, null);
				return null;
			}
			catch (OssiException e)
			{
				String msg = e.getMessage().trim();
				// This message, trimmed and compared ignoring case, marks an empty system, so it
				// yields an empty list instead of error 20000.
				if (!msg.equalsIgnoreCase("No data in the system to list"))
				{
					redirectError(sessMgr, 20000, msg);
					return null;
				}
				else
				{
					tmpList = new Vector();
				}
			}
			// get the old data to keep the values already entered
			Vector oldList =
				(Vector) sessMgr.getPersistentObject("conf.mgStorageObj");
			Vector mgList = new Vector();
			Enumeration e = tmpList.elements();
			while (e.hasMoreElements())
			{
				ListMGData cmData = (ListMGData) e.nextElement();
				MGData data =
					new MGData(
						cmData.getNumber(),
						cmData.getType(),
						cmData.getName(),
						cmData.getSerialNo(),
						cmData.getNetworkRegion());
				int idx;
				// indexOf relies on MGData.equals, which compares only numbers, so the serial
				// check below decides whether the stored values belong to the same gateway; a
				// stored gateway 3 with serial A gives nothing to a new gateway 3 with serial B.
				if (oldList != null
					&& (idx = oldList.indexOf(data)) != -1)
				{
					MGData currData = (MGData) oldList.elementAt(idx);
					if (currData
						.getSerialNo()
						.equals(data.getSerialNo()))
					{
						// if this is the same MG, change the name and network region
						data.setName(currData.getName());
						data.setNetworkRegion(currData.getNetworkRegion());
					}
				}
				mgList.addElement(data);
			}
			// compareTo orders by number, so gateways read as 7, 2, 5 are stored as 2, 5, 7.
			Collections.sort(mgList);
			// store as persistent data
			sessMgr.TickleWebExpireTime();
			sessMgr.storePersistentObject("conf.mgStorageObj", mgList);
			try
			{
				// A failed save is only logged; the flag is still set and the flow goes on.
				sessMgr.savePersistentObjects();
			}
			catch (Exception e1)
			{
				sessMgr.getLogger().error(
					this,
					e1.getMessage());
			}
			// set the flag to indicate that everything is ready
			sessMgr.storeObject("conf.mgReady", "yes");
			output(sessMgr.getStringFactory().get(READ_CM_SUCC));
			redirect("1");
			return null;
		}
		else
		{
			output(sessMgr.getStringFactory().get(PROC_DATA));
			try
			{
				// now extract the media gateway data from the form
				Vector mgList =
					(Vector) sessMgr.getPersistentObject("conf.mgStorageObj");
				Enumeration e = mgList.elements();
				while (e.hasMoreElements())
				{
					MGData data = (MGData) e.nextElement();
					// Extract the parameters
					String name = sessMgr.getPostParameter(MG_NAME + data.getNumber());
					String rgn = sessMgr.getPostParameter(NET_RGN + data.getNumber());
					sessMgr.getLogger().debug(
						this,
						"Number: "
							+ data.getNumber()
							+ " Name: "
							+ name
							+ " NetRgn: "
							+ rgn);
					data.setName(name);
					// A missing or non-numeric region makes parseInt throw, which the outer catch
					// reports as error 32014; a missing name is stored as an empty string by
					// setName.
					data.setNetworkRegion(Integer.parseInt(rgn));
				}
				// store as persistent data
				sessMgr.storePersistentObject("conf.mgStorageObj", mgList);
				try
				{
					sessMgr.savePersistentObjects();
				}
				catch (Exception e1)
				{
					sessMgr.getLogger().error(
						this,
						e1.getMessage());
				}
				output(sessMgr.getStringFactory().get(PROC_SUCC));
			}
			catch (Exception e)
			{
				sessMgr.getLogger().error(
					this,
					e.getMessage(),
					e);
				redirectError(sessMgr, 32014, null);
				return null;
			}
			try
			{
				// success of this step, update the sub step status
				sessMgr.setSubstepStatus(
					"configuration.MediaGateway",
					Step.COMPLETE);
				// A failed status save is only logged and the redirect still happens.
				sessMgr.save();
			}
			catch (Exception e)
			{
				sessMgr.getLogger().error(
					this,
					e.getMessage());
			}
			redirect("0");
			return null;
		}
	}

	/**
	 * Shared failure path: records the error code, marks the substep as ERROR and redirects to
	 * "9"; callers return null right after.
	 */
	private void redirectError(
		SessionManager sessMgr,
		int lastErrCode,
		String addErrMsg)
	{
		sessMgr.setLastError(lastErrCode);
		// Extra detail is recorded only when given, such as the interface's error message.
		if (addErrMsg != null)
		{
			sessMgr.setLastErrorData(addErrMsg);
		}

		try
		{
			sessMgr.setSubstepStatus(
				"configuration.MediaGateway",
				Step.ERROR);
			sessMgr.save();
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(
				this,
				e.getMessage());
		}
		redirect("9");
	}

}
