/*
 * Shows the generic error page for the four-intervening step. Navigation and Back stay enabled but
 * Continue is disabled, so the user can only go back. The string, error and session managers are
 * placed in the Velocity context for the template.
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class FourInterveningError implements PageViewInterface {

	/** Creates new FourInterveningError */
	public FourInterveningError() {
	}

	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

		// Enable navigation
		sessMgr.setNavEnabled(true);
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(false);

		// Display error and get previous page
		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		return sessMgr.getTemplateFactory().getTemplate("genericError");
	}
}
