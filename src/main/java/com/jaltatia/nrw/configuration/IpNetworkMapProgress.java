package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkMapData;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkMapInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Two-pass progress page keyed on the session flag conf.ipMapReady. The first pass reads the map
 * from CM into persistent storage and sets the flag. Later passes take the posted form rows and
 * replace the stored list.
 */
public class IpNetworkMapProgress extends ProgressBase implements PageViewInterface
{
	private static final String NUM_OF_ROW = "numOfRow";
	private static final String FROM_IP = "fromIp";
	private static final String TO_IP = "toIp";
	private static final String NET_RGN = "netRgn";

	private static final String TITLE = "Config.IpNetworkMap.StatusTitle";
	private static final String READ_CM = "Init.ReadCM";
	private static final String READ_CM_SUCC = "Init.ReadCMSucc";
	private static final String READ_DATA = "Config.IpNetworkMap.ReadData";
	private static final String PROC_DATA = "Config.IpNetworkMap.ProcData";
	private static final String PROC_SUCC = "Config.IpNetworkMap.ProcSucc";

	/**
	 * Constructor
	 */
	public IpNetworkMapProgress()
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
		if (!init(sessMgr, vCtx))
		{
			return null;
		}

		if (sessMgr.getObject("conf.ipMapReady") == null)
		{
			output(sessMgr.getStringFactory().get(READ_CM));
			IpNetworkMapInterface mapIntf;
			try
			{
				mapIntf =
					(IpNetworkMapInterface) sessMgr
						.getInterfaceFactory()
						.createOssiInterface(
						"IpNetworkMap");
			}
			catch (Exception e)
			{
				redirectError(sessMgr, 3001, null);
				return null;
			}
			try
			{
				// send the message here
				output(sessMgr.getStringFactory().get(READ_DATA));
				// The returned count drives the loop below, which fetches rows by 1-based index.
				int num = mapIntf.display(1, 500);
				// merge with the previously stored data, keeping its network regions
				Vector oldList =
					(Vector) sessMgr.getPersistentObject("conf.ipMapObj");
				Vector mapList = new Vector();
				int i;
				for (i = 1; i <= num; i++)
				{
					IpNetworkMapData cmData =
						mapIntf.getIpNetworkMap(i);
					int idx;
					// Matching uses IpNetworkMapData.equals. A stored match keeps its network
					// region over the value just read and is removed from oldList, so that only
					// unmatched stored entries remain afterwards.
					if (oldList != null
						&& (idx = oldList.indexOf(cmData)) != -1)
					{
						IpNetworkMapData currData =
							(IpNetworkMapData) oldList.elementAt(idx);
						cmData.setNetRgn(currData.getNetRgn());
						oldList.remove(idx);
					}
					mapList.addElement(cmData);
				}
				// Stored entries that CM no longer returned are appended after the read rows, so
				// they are kept rather than dropped.
				if (oldList != null)
				{
					Enumeration e = oldList.elements();
					while (e.hasMoreElements())
					{
						mapList.addElement(e.nextElement());
					}
				}
				// store as persistent data
				sessMgr.TickleWebExpireTime();
				sessMgr.storePersistentObject("conf.ipMapObj", mapList);
				// A failed save is only logged; the page still sets the ready flag and continues.
				try
				{
					sessMgr.savePersistentObjects();
				}
				catch (Exception e)
				{
					sessMgr.getLogger().error(
						this,
						e.getMessage());
				}
			}
			catch (OssiNullException e)
			{
				redirectError(sessMgr, 20000, null);
				return null;
			}
			catch (OssiException e)
			{
				redirectError(sessMgr, 20000, e.getMessage());
				return null;
			}
			// set the flag to indicate that everything is ready
			sessMgr.storeObject("conf.ipMapReady", "yes");
			output(sessMgr.getStringFactory().get(READ_CM_SUCC));
			redirect("1");
			return null;
		}
		else
		{
			output(sessMgr.getStringFactory().get(PROC_DATA));
			try
			{
				// now extract the map rows from the form
				String rows = sessMgr.getPostParameter(NUM_OF_ROW);
				sessMgr.getLogger().debug(
					this,
					"Number of rows: " + rows);
				// A missing or non-numeric numOfRow makes parseInt throw, which ends in error
				// 32020.
				int num = Integer.parseInt(rows);
				Vector mapList = new Vector();
				int i;
				// Form fields use a 0-based suffix, unlike the 1-based read loop. For example,
				// numOfRow=2 reads fromIp0/toIp0/netRgn0 and fromIp1/toIp1/netRgn1.
				for (i = 0; i < num; i++)
				{
					String from = sessMgr.getPostParameter(FROM_IP + i);
					String to = sessMgr.getPostParameter(TO_IP + i);
					String rgn = sessMgr.getPostParameter(NET_RGN + i);
					sessMgr.getLogger().debug(
						this,
						"Row: "
							+ (i + 1)
							+ " From: "
							+ from
							+ " To: "
							+ to
							+ " NetRgn: "
							+ rgn);
					IpNetworkMapData data =
						new IpNetworkMapData(
							new IPv4(from),
							new IPv4(to),
							Integer.parseInt(rgn));
					mapList.addElement(data);
				}
				// store as persistent data
				sessMgr.storePersistentObject("conf.ipMapObj", mapList);
				try
				{
					sessMgr.savePersistentObjects();
				}
				catch (Exception e)
				{
					sessMgr.getLogger().error(
						this,
						e.getMessage());
				}
				output(sessMgr.getStringFactory().get(PROC_SUCC));
			}
			catch (Exception e)
			{
				sessMgr.getLogger().error(
					this,
					e.getMessage(),
					e);
				redirectError(sessMgr, 32020, null);
				return null;
			}
			try
			{
				// success of this step, update the sub step status
				sessMgr.setSubstepStatus(
					"configuration.IpNetworkMap",
					Step.COMPLETE);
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
	 * Records the error code and optional detail, marks this substep ERROR and redirects to "9". A
	 * failed save here is only logged.
	 */
	private void redirectError(
		SessionManager sessMgr,
		int lastErrCode,
		String addErrMsg)
	{
		sessMgr.setLastError(lastErrCode);
		if (addErrMsg != null)
		{
			sessMgr.setLastErrorData(addErrMsg);
		}

		try
		{
			sessMgr.setSubstepStatus(
				"configuration.IpNetworkMap",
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
