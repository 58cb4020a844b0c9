/*
 * Marks the intervening substep as current, reads the IGAR flag and the stored list of connections
 * with two intervening regions, and when IGAR is configured flags each connection by whether both
 * its end regions have a non-empty incoming LDN extension. It then fills the Velocity context and
 * returns the shared "configuration.Intervening" template. If the flag or the stored data cannot
 * be read, it sets an error code and redirects with choice "9".
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class TwoIntervening extends ProgressBase
										implements PageViewInterface {

	public String process(SessionManager sessMgr,
						  HttpServletRequest req,
						  Context vCtx) {
		try {
			sessMgr.setMajorStepStatus("configuration.Intervening",
										Step.CURRENT);
			sessMgr.setSubstepStatus("configuration.Intervening", Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		}
		catch(Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}

		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);

		boolean configIgar;
		try {
			// A missing ConfigIGAR attribute makes this call throw NullPointerException, which is
			// reported below as error 31010.
			configIgar =
				sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
		}
		catch (NullPointerException e) {
			sessMgr.getLogger().error(this, "Failed to get " +
												"IGAR status - " + e);
			// init runs before the error redirect; if it returns false, the method returns null
			// without setting the error code.
			if(!init(sessMgr, vCtx)) return null;
			sessMgr.setLastError(31010);
			redirect("9");
			return null;
		}

		// get the 2-itv data
		Vector itvRgns;
		int size;
		try {
			itvRgns = (Vector)sessMgr.getPersistentObject(
												"conf.2InterveningObj");
			// A missing stored list throws here, and the catch below reports it as error 32001.
			size = itvRgns.size();

			if (configIgar) {
				Hashtable netRgns = (Hashtable)sessMgr.getPersistentObject(
													"conf.intraRgnStorageObj");
				for (Enumeration e = itvRgns.elements(); e.hasMoreElements();) {
					Intervening itv = (Intervening)e.nextElement();
					IntraRgn srcRgn = (IntraRgn)netRgns.get(String.valueOf(itv.getSrcRgn()));
					IntraRgn dstRgn = (IntraRgn)netRgns.get(String.valueOf(itv.getDstRgn()));
					// Both extensions must be non-blank for true; if either is blank, the flag is
					// false. A region absent from netRgns throws and is also reported as 32001.
					if ((srcRgn.getIncomingLDNExt().trim().length() != 0) &&
						(dstRgn.getIncomingLDNExt().trim().length() != 0)) {
						itv.setIgarParamExist(true);
					}
					else {
						itv.setIgarParamExist(false);
					}
				}
			}
		}
		catch (Exception e) {
			sessMgr.getLogger().error(this, "Failed to get the stored " +
												"data - " + e.getMessage(), e);
			if(!init(sessMgr, vCtx)) return null;
			sessMgr.setLastError(32001);
			redirect("9");
			return null;
		}

		// constructing the global values
		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);

		vCtx.put("NumRow", new Integer(size));
		vCtx.put("InterveningList", itvRgns);
		// These values let the shared template show the two-intervening case.
		vCtx.put("ItvNum", "2");
		vCtx.put("ItvLabel", "two");
		vCtx.put("Sss", "s");
		vCtx.put("ConfigIGAR", String.valueOf(configIgar));
		vCtx.put("CodecSetsHelp", "help.configuration.CodecSetsPopup");

		return sessMgr.getTemplateFactory().getTemplate("configuration.Intervening");
	}
}
