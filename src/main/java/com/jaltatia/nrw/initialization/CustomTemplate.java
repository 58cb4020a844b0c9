/*
 * Shows the custom template page: it marks the custom template step and substep as current, saves
 * the session, enables back and continue, and gives the template the string, error and session
 * managers plus the ongoing-administration flag.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class CustomTemplate implements PageViewInterface {
	public static final String V_ADMIN = "Admin";

	public CustomTemplate() {
	}

	/**
	 * Init Custom Template page entry function.
	 */
	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		// A failed status save is only logged; the page still renders.
		try {
			sessMgr.setMajorStepStatus("initialization.CustomTemplate", Step.CURRENT);
			sessMgr.setSubstepStatus("initialization.CustomTemplate", Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);

		// A session without the OngoingAdmin attribute is shown as "no" under the Admin key.
		String choice = sessMgr.getAttribute("OngoingAdmin");
		if (choice == null)
			choice = "no";

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put(V_ADMIN, choice);
		return sessMgr.getTemplateFactory().getTemplate("initialization.CustomTemplate");
	}
}
