/*
 * Renders the generic error page for the Query step with navigation and Back enabled but Continue
 * disabled, and gives the template the string, error and session managers through the context.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class QueryError  implements PageViewInterface{

	public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

		sessMgr.setNavEnabled(true);
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(false);
	
		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		
		return sessMgr.getTemplateFactory().getTemplate("genericError");
		
	}
	
}
