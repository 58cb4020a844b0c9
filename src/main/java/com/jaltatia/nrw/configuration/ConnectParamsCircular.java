package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.interfaceObjects.ossi.InterRegion;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class controls the Connect Parameters page view.
 */
public class ConnectParamsCircular extends ProgressBase
	implements PageViewInterface
{
	private final static String V_SRC_RGN = "SrcRgn";
	private final static String V_RGN_LIST = "RgnList";
	
	/**
	 * Processes the Connect Parameters view.
	 * Param: [sessMgr] the session manager for this user
	 * Param: [req] the HTTP servlet request
	 * Param: [vCtx] the current Velocity context
	 * Return: [String] the body of the connect params view
	 */
	public String process(SessionManager sessMgr, HttpServletRequest req,
		Context vCtx)
	{
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);
		
		boolean configIgar;
		try 
		{
			// A missing ConfigIGAR attribute raises the NullPointerException caught below, which
			// is logged and redirected with error 31010.
			configIgar = sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
		}
		catch (NullPointerException e)
		{
			sessMgr.getLogger().error(this,
				"Failed to get IGAR status - " + e);

			if(init(sessMgr, vCtx) == false) {
				return(null);
			}

			// Define an appropriate error code
			sessMgr.setLastError(31010);
			redirect("9");
			return(null);
		}

		String currSrc = (String) sessMgr.getObject("conf.srcRgnTmp");
		String dstList = (String) sessMgr.getObject("conf.dstRgnTmp");
		Vector rgnList = new Vector();

		try
		{
			StringTokenizer tokens;
			Hashtable netRgns = (Hashtable) sessMgr.getPersistentObject(
				"conf.intraRgnStorageObj");
			Hashtable storage = (Hashtable) sessMgr.getPersistentObject(
				"conf.interRgnStorageObj");
			Hashtable dstRgns;
			IntraRgn srcRgn, dstRgn;
			InterRegion interRgn;
			int tmpSrc, tmpDst;
			boolean canSetIgar;

			int idx;

			// The destination list is colon-separated region numbers, each optionally suffixed
			// with 'w' or 'p'. For example "3:5w:7p" gives regions 3, 5 and 7.
			tokens = new StringTokenizer(dstList, ":");

			// Do this once
			tmpSrc = Integer.parseInt(currSrc);
			while (tokens.hasMoreTokens())
			{
				String token = tokens.nextToken();

				if((idx = token.indexOf("w")) != -1 ||
					(idx = token.indexOf("p")) != -1) {
					// Strip the 'w' or 'p' suffix from the region number
					tmpDst = Integer.parseInt(token.substring(0, idx));
				} else {
					tmpDst = Integer.parseInt(token);
				}

				// Normalises the pair so stored data is looked up lower region first. For example,
				// source 7 with token 3 gives src "3" and dst "7".
				String src = String.valueOf(Math.min(tmpSrc, tmpDst));
				String dst = String.valueOf(Math.max(tmpSrc, tmpDst));

				// get the primary incoming ldn extensions
				srcRgn = (IntraRgn) netRgns.get(src);
				dstRgn = (IntraRgn) netRgns.get(dst);
				// IGAR may be set only when both regions have a non-blank primary incoming LDN
				// extension.
				if(srcRgn.getIncomingLDNExt().trim().length() == 0 ||
					dstRgn.getIncomingLDNExt().trim().length() == 0) {
					// One or both is empty - do not set IGAR
					canSetIgar = false;
				} else {
					// Both are non-empty - can set IGAR
					canSetIgar = true;
				}

				// Stored data is used only for a direct-WAN entry. When the source is the higher
				// number, a copy is built in the page's src-to-dst direction, carrying over codec
				// set, WAN limits, CAC, AGL and IGAR.
				if (storage != null &&
					(dstRgns = (Hashtable) storage.get(src)) != null &&
					(interRgn = (InterRegion) dstRgns.get(dst)) != null &&
					interRgn.isDirectWAN())
				{
					if (tmpSrc > tmpDst)
					{
						InterRegion tmp = new InterRegion(tmpSrc, tmpDst,
							interRgn.getCodecSet());
						tmp.setWanBwLimits(interRgn.getWanBw(),
							interRgn.getWanLimits());
						tmp.setDynamicCAC(interRgn.getDynamicCAC());
						tmp.setAGL(interRgn.getAGL());
						tmp.setIGAR(interRgn.getIGAR());
						interRgn = tmp;
					}
				}
				else
				{
					// No data found in file
					interRgn = new InterRegion(tmpSrc, tmpDst, "2");
					if(canSetIgar == true) {
							interRgn.setIGAR("y");
					}
				}
				// A "pstn" codec set is kept only for tokens carrying the 'p' suffix.
				if(interRgn.getCodecSet().equalsIgnoreCase("pstn") &&
					(token.indexOf("p") == -1)) {
					// The value found on the CM for this IGAR wraparound
					// connectivity between dst and src is not legal - do not
					// allow IGAR
					interRgn = new InterRegion(tmpSrc, tmpDst, "2");
					if(canSetIgar == true) {
							interRgn.setIGAR("y");
					}
				}
				// Keep track of which params can't be set due to lack of
				// interregion data
				interRgn.setIgarParamExist(canSetIgar);
				rgnList.addElement(interRgn);
			}

			// Any failure in the loop, such as a null list or a region missing from intra-region
			// storage, leads to error 32011.
			Collections.sort(rgnList);
		}
		catch (Exception e)
		{
			sessMgr.getLogger().error(this,
				"Failed to get data for source: " + currSrc, e);

			if(init(sessMgr, vCtx) == false) {
				return(null);
			}

			// Define an appropriate error code
			sessMgr.setLastError(32011);
			redirect("9");
			return(null);
		}

		Vector tmpList = (Vector) sessMgr.getPersistentObject(
			"conf.mgStorageObj");
		Vector mgList = new Vector();
		for (Enumeration e = tmpList.elements(); e.hasMoreElements(); )
		{
			MGData mg = (MGData) e.nextElement();
			// Only media gateways of type g350 are offered on this page.
			if (mg.getType().equalsIgnoreCase("g350")) mgList.addElement(mg);
		}
		Collections.sort(mgList);

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put(V_SRC_RGN, currSrc);
		vCtx.put(V_RGN_LIST, rgnList);
		vCtx.put("MgList", mgList);
		vCtx.put("ConfigIGAR", String.valueOf(configIgar));
		vCtx.put("CodecSetsHelp", "help.configuration.CodecSetsPopup");

		return (sessMgr.getTemplateFactory().getTemplate(
			"configuration.ConnectParams"));
	}

}
