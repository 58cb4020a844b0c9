/*
 * Page view for the footer: puts the session manager into the Velocity context as SessMgr and
 * returns the template name mapped from "footer".
 */
package com.jaltatia.nrw.infrastructure;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class FooterView implements PageViewInterface {
    private static final String TEMPLATE = "footer";

    /**
     ** Constructor
     **/
    public FooterView () { }

    public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
        vCtx.put ("SessMgr", sessMgr);

        return (sessMgr.getTemplateFactory().getTemplate (TEMPLATE));
    }
}
