/*
 * Renders the page that lists inter-region connections routed through four intervening regions. It
 * first marks the Intervening step as current and enables Back and Continue. It then reads the
 * session's IGAR flag and loads the stored four-intervening list; when IGAR is on, it flags each
 * entry by whether both end regions have an incoming LDN extension. The list and display labels go
 * into the Velocity context for the shared Intervening template. A failure to read either the flag
 * or the list sends the user to choice "9" with an error code.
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

public class FourIntervening extends ProgressBase implements PageViewInterface {

	/** Creates new FourIntervening */
	public FourIntervening() {
	}

	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

		// Set the major step status
		try {
			// A failure while saving status is only logged, so the page still renders.
			sessMgr.setMajorStepStatus("configuration.Intervening", Step.CURRENT);
			sessMgr.setSubstepStatus("configuration.Intervening", Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}

		// Set the Back and Continue button status
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);

		// See if IGAR is configured for the switch
		boolean configIgar = false;
		String tmp;
		try {
			// A missing ConfigIGAR attribute leaves tmp null, and the call throws
			// NullPointerException, which is reported as error 31010.
			tmp = sessMgr.getAttribute("ConfigIGAR");
			configIgar = tmp.equalsIgnoreCase("yes");
		} catch (NullPointerException e) {
			sessMgr.getLogger().error(this, "Failed to get IGAR status - " + e);
			// If init fails, null is returned with no redirect.
			if (!init(sessMgr, vCtx))
				return null;
			sessMgr.setLastError(31010);
			redirect("9");
			return null;
		}

		// Get the list of 4-intervening regions
		int size;
		Vector itvRgns;
		try {
			// A missing list makes size() throw, as does a missing intra-region table or region
			// entry below; each case is reported as error 32001.
			itvRgns = (Vector) sessMgr.getPersistentObject("conf.4InterveningObj");
			size = itvRgns.size();

			// Update the IGAR availability
			if (configIgar) {
				Hashtable netRgns = (Hashtable) sessMgr.getPersistentObject("conf.intraRgnStorageObj");
				// An entry is flagged true only when both its source and destination intra-regions
				// have a non-blank incoming LDN extension; its IGAR value itself is not changed
				// here.
				for (Enumeration e = itvRgns.elements(); e.hasMoreElements();) {
					Intervening itv = (Intervening) e.nextElement();
					IntraRgn srcRgn = (IntraRgn) netRgns.get(String.valueOf(itv.getSrcRgn()));
					IntraRgn dstRgn = (IntraRgn) netRgns.get(String.valueOf(itv.getDstRgn()));

					// If both source and destination intra-regions have the incoming LDN extension configured
					if (srcRgn.getIncomingLDNExt().trim().length() != 0 && dstRgn.getIncomingLDNExt().trim().length() != 0)
						itv.setIgarParamExist(true);
					else
						itv.setIgarParamExist(false);
				}
			}

		} catch (Exception e) {
			sessMgr.getLogger().error(this, "Failed to get the stored data - " + e.getMessage(), e);
			if (!init(sessMgr, vCtx))
				return null;
			sessMgr.setLastError(32001);
			redirect("9");
			return null;
		}

		// Display the 4 intervening inter-regions for the configuration
		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put("NumRow", new Integer(size));
		vCtx.put("InterveningList", itvRgns);
		// These labels adapt the shared configuration.Intervening template to the four-region
		// case.
		vCtx.put("ItvNum", "4");
		vCtx.put("ItvLabel", "four");
		vCtx.put("Sss", "s");
		vCtx.put("ConfigIGAR", String.valueOf(configIgar));
		vCtx.put("CodecSetsHelp", "help.configuration.CodecSetsPopup");
		return sessMgr.getTemplateFactory().getTemplate("configuration.Intervening");
	}

}
