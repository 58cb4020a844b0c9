package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class would display a velocity template. That
 * template would contain a form that would prompt the user
 * whether to import an EPW file.
 *
 */
public class ImportEpw implements PageViewInterface {

    /**
     * Constructor
     */
    public ImportEpw() {
        super();
    }


    /**
     * Displays a velocity template to prompt the user for a IMPORT EPW setting.
     *
     * @param sessMgr     Reference to the SessionManager object for current session
     * @param req         Reference to the HttpServletRequest object for current template
     * @param vCtx        Reference to the velocity Context object for current template
     * @return            String indicating the path of a template to be used for subsequent
     *                    page display. This value is passed back to the VelocityServlet engine.

     */
    public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

        try {
            // Marks this step as the current one with no group. A failure to save is only logged,
            // and the prompt is still shown.
            sessMgr.setMajorStepStatus("initialization.ImportEpw", Step.CURRENT);
            sessMgr.setSubstepStatus("initialization.ImportEpw", Step.CURRENT);
            sessMgr.setGroup("NONE");
            sessMgr.save();
        } catch(Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
        }

        /* enable Back and Continue buttons for this step */
        sessMgr.setBackEnabled(true);
        // Continue stays enabled so the user can submit the import choice from this template.
        sessMgr.setContinueEnabled(true);

        vCtx.put("StrMgr", sessMgr.getStringFactory());
        vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);

		return sessMgr.getTemplateFactory().getTemplate("initialization.ImportEpw");
    }

}
