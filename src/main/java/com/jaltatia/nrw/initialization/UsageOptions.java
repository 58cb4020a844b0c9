/*
 * Shows the usage options form after marking its step current. It uses the OngoingAdmin attribute
 * to choose which of the Init and Admin options is pre-checked and whether Reset is yes, then
 * returns the template name.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class UsageOptions implements PageViewInterface {
	
	// constants
	private static final String CHECKED = "checked";
	private static final String EMPTY = "";

	// context variables
	private static final String V_INIT = "Init";
	private static final String V_ADMIN = "Admin";
	private static final String V_RESET = "Reset";

	public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		try {
			sessMgr.setMajorStepStatus("initialization.UsageOptions",Step.CURRENT);
			sessMgr.setSubstepStatus("initialization.UsageOptions",Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);
		// A missing OngoingAdmin counts as no, and only a value of yes, in any letter case, sets
		// Reset to yes.
		String choice = sessMgr.getAttribute("OngoingAdmin");
		String reset = "no";
		if (choice == null) {
			choice = "no";
		} else if (choice.equalsIgnoreCase("yes")) {
			reset = "yes";
		}

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put(V_RESET, reset);

		// Only no checks Init; any other value, such as YES or an unexpected string, checks Admin,
		// while Reset stays no unless the value was yes.
		if (choice.equalsIgnoreCase("no")) {
			vCtx.put(V_INIT, CHECKED);
			vCtx.put(V_ADMIN, EMPTY);
		} else {
			vCtx.put(V_INIT, EMPTY);
			vCtx.put(V_ADMIN, CHECKED);
		}

		return sessMgr.getTemplateFactory().getTemplate("initialization.UsageOptions");
	}

}
