/*
 * Page view for the header: exposes the session manager to the template as SessMgr and returns the
 * template name looked up by "header".
 */
package com.jaltatia.nrw.infrastructure;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class HeaderView implements PageViewInterface {
    private static final String TEMPLATE = "header";

    /**
     ** Constructor
     **/
    public HeaderView () { }

    public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
        vCtx.put ("SessMgr", sessMgr);

        return (sessMgr.getTemplateFactory().getTemplate (TEMPLATE));
    }
}
