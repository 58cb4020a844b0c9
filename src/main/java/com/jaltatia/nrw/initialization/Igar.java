/*
 * Shows the IGAR configuration page with two settings read from the session: ConfigIGAR drives the
 * Config checkbox and EnableIGAR picks which of the Enable and Disable options is checked. During
 * ongoing administration with no stored EnableIGAR value, the page is skipped by calling init and
 * redirecting with choice "0", returning null.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class Igar extends ProgressBase implements PageViewInterface {
	private static final String CHECKED = "checked";
	private static final String EMPTY = "";
	private static final String V_CONFIG = "Config";
	private static final String V_ENABLE = "Enable";
	private static final String V_DISABLE = "Disable";
	private static final String V_ONGOING = "Ongoing";

	public Igar() {
	}

	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		try {
			sessMgr.setMajorStepStatus("initialization.Igar", Step.CURRENT);
			sessMgr.setSubstepStatus("initialization.Igar", Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}

		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);

		String ongoing = sessMgr.getAttribute("OngoingAdmin");

		String choice = sessMgr.getAttribute("ConfigIGAR");
		// A missing ConfigIGAR defaults to "yes" when OngoingAdmin is "yes" in any letter case,
		// otherwise to "no".
		if (choice == null) {
			if (ongoing != null && ongoing.equalsIgnoreCase("yes"))
				choice = "yes";
			else
				choice = "no";
		}
		
		String enable = sessMgr.getAttribute("EnableIGAR");
		if (enable == null) {
			if (ongoing != null && ongoing.equalsIgnoreCase("yes")) {
				// Ongoing administration without a stored setting: skip this page.
				if (! init(sessMgr, vCtx))
					return null;

				redirect("0");
		
				return null;
			} else
				enable = "no";
		}

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		// Only "no" in any case clears a flag; any other stored value checks it. For example,
		// EnableIGAR "yes" gives Enable "checked" and Disable empty.
		if (choice.equalsIgnoreCase("no"))
			vCtx.put(V_CONFIG, EMPTY);
		else
			vCtx.put(V_CONFIG, CHECKED);
		if (enable.equalsIgnoreCase("no")) {
			vCtx.put(V_ENABLE, EMPTY);
			vCtx.put(V_DISABLE, CHECKED);
		} else {
			vCtx.put(V_ENABLE, CHECKED);
			vCtx.put(V_DISABLE, EMPTY);
		}
		// Ongoing may be null here when OngoingAdmin was never set.
		vCtx.put(V_ONGOING, ongoing);
		return sessMgr.getTemplateFactory().getTemplate("initialization.Igar");
	}
}
