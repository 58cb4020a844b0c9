package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class controls the Connect Parameters Error page view.
 */
public class ConnectParamsError implements PageViewInterface
{
	/**
	 * Processes the Connect Parameters Error view.
	 * Param: [sessMgr] the session manager for this user
	 * Param: [req] the HTTP servlet request
	 * Param: [vCtx] the current Velocity context
	 * Return: [String] the body of the generic error view
	 */
	public String process(SessionManager sessMgr, HttpServletRequest req,
		Context vCtx)
	{
		sessMgr.setNavEnabled(true);
		sessMgr.setBackEnabled(true);
		// Continue is disabled, so the user can only go back or navigate away from this error.
		sessMgr.setContinueEnabled(false);

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		// Renders the shared generic error template rather than a connect-parameters-specific one.
		return(sessMgr.getTemplateFactory().getTemplate(
			"genericError"));
	}
}
