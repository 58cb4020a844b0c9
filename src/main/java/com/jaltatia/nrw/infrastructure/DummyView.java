/*
 * Page view that returns the template name mapped from the key "dummy", adding nothing to the
 * Velocity context and leaving session state untouched.
 */
package com.jaltatia.nrw.infrastructure;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class DummyView implements PageViewInterface {
    private static final String TEMPLATE = "dummy";

    /**
     ** Constructor
     **/
    public DummyView () { }

    public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
      return (sessMgr.getTemplateFactory().getTemplate (TEMPLATE)); 
    }
}
