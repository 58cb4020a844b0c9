/*
 * Renders the generic error page for the direct connection step, leaving navigation and Back
 * enabled but Continue disabled, so the user can only go back from the error.
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class DirectConnectListError implements PageViewInterface {

    public DirectConnectListError() {
        super();
    }

    public String process(SessionManager sessMgr,
        HttpServletRequest req, Context vCtx) {

        sessMgr.setNavEnabled(true);
        sessMgr.setBackEnabled(true);
        sessMgr.setContinueEnabled(false);

        // put the factories and session into velocity context
        vCtx.put("StrMgr", sessMgr.getStringFactory());
        vCtx.put("ErrMgr", sessMgr.getErrorFactory());
        vCtx.put("SessMgr", sessMgr);

        // show the generic error template
        return sessMgr.getTemplateFactory().getTemplate("genericError");
    }
}
// end of DirectConnectListError.java
