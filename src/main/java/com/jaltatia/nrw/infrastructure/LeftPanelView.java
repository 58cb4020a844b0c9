/*
 * Renders the left-hand steps panel: it puts the session manager and the LeftPanelManager's live
 * step Hashtable into the Velocity context, then returns the leftPanel template.
 */
package com.jaltatia.nrw.infrastructure;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class LeftPanelView
    implements PageViewInterface
{
    private static final String TEMPLATE = "leftPanel";
    private static final String STEP_TABLE = "StepsTable";

    public LeftPanelView()
    {
    }

    public String process(SessionManager sessMgr,
						  HttpServletRequest req,
						  Context vCtx)
    {
        vCtx.put(SESS_MGR, sessMgr);
        vCtx.put(STEP_TABLE, sessMgr.getLeftPanelMgr().getSteps());
        return sessMgr.getTemplateFactory().getTemplate(TEMPLATE);
    }
}
