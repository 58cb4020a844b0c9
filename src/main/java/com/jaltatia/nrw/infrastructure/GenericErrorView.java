/*
 * Page view for the generic error page; the controller servlet also uses its public TEMPLATE key
 * directly when no page view can be resolved.
 */
package com.jaltatia.nrw.infrastructure;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class GenericErrorView implements PageViewInterface {
    public static final String TEMPLATE = "genericError";

    /**
     ** Constructor
     **/
    public GenericErrorView () { }

    public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

         // Back stays enabled so the user can leave the error page, while Continue is disabled.
         sessMgr.setBackEnabled (true);
         sessMgr.setContinueEnabled (false);

         vCtx.put ("StrMgr", sessMgr.getStringFactory());
         vCtx.put ("ErrMgr", sessMgr.getErrorFactory());
         vCtx.put ("SessMgr", sessMgr);

         return sessMgr.getTemplateFactory().getTemplate (TEMPLATE);
    }

}
