/*
 * Ends the process by marking the "finish.Done" step complete at both major and substep level and
 * saving that. It then shows the final page with Back on and Continue off, and gives the template
 * the string, error and session managers.
 */
package com.jaltatia.nrw.finish;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class Done implements PageViewInterface {

    /**
     ** Constructor
     **/  
    public Done () { }

    public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
        try {
	   sessMgr.setMajorStepStatus ("finish.Done", Step.COMPLETE);
	   sessMgr.setSubstepStatus ("finish.Done", Step.COMPLETE);
           sessMgr.setGroup ("NONE");
           sessMgr.save();
         }
         catch (Exception e) {
            // A failed status update or save is only logged, so the final page still renders.
            sessMgr.getLogger().error (this, e.getMessage());
         }

         sessMgr.setBackEnabled (true);
         sessMgr.setContinueEnabled (false);

         vCtx.put ("StrMgr", sessMgr.getStringFactory());
         vCtx.put ("ErrMgr", sessMgr.getErrorFactory());
         vCtx.put ("SessMgr", sessMgr);

         return (sessMgr.getTemplateFactory().getTemplate ("finish.Done"));
    }
}
