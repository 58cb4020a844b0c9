package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Error page for the media gateway step. Back stays enabled but Continue is disabled, so the user
 * cannot move past the failed step.
 */
public class MediaGatewayError implements PageViewInterface
{
	/**
	 * Constructor
	 */
	public MediaGatewayError()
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
		// These navigation flags are set before the shared genericError template renders.
		sessMgr.setNavEnabled(true);
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(false);

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);

		return sessMgr.getTemplateFactory().getTemplate("genericError");
	}
}
