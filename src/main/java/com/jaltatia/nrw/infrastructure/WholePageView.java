package com.jaltatia.nrw.infrastructure;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class must be used as the java class of the started pages and the continued pages
 */
public class WholePageView implements PageViewInterface {

	public WholePageView() {
	}

	/**
	 * Only the session manager goes into the context, and every page using this class gets the
	 * shared "frame" template.
	 */
	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		// Set Session Manager in the page context to provide the context frame
		// the reference to the session manager.
		vCtx.put("SessMgr", sessMgr);

		return sessMgr.getTemplateFactory().getTemplate("frame");
	}
}
