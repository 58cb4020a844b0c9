package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Generic error page. It does not extend ProgressBase and never calls init.
 */
public class IntraRgnConfigContError implements PageViewInterface {
    /**
     * Handle requests for page view.
     * @param sessMgr Session manager.
     * @param req Http servlet request.
     * @param vCtx Velocity context.
     * @return Page view.
     */
    public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
	sessMgr.setNavEnabled(true);
	sessMgr.setBackEnabled(true);
	// Continue is disabled, so the user can only go back or navigate elsewhere.
	sessMgr.setContinueEnabled(false);

	// Load template variables.
	vCtx.put("StrMgr", sessMgr.getStringFactory());
	vCtx.put("ErrMgr", sessMgr.getErrorFactory());
	vCtx.put("SessMgr", sessMgr);

	return sessMgr.getTemplateFactory().getTemplate("genericError");		    
    } // process()
} // IntraRgnConfigContError
