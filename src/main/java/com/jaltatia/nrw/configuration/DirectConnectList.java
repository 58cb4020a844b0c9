/*
 * Prepares the direct connection page: it marks DirectConnect as the current step, reads the
 * region count and the working connection string from the session, and fills the Velocity context
 * for the configuration.DirectConnect template. The string it shows prefers the pending copy that
 * ConnectParamsProgress rewrites over the last saved data.
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class DirectConnectList extends ProgressBase
    implements PageViewInterface {

    private static final String V_STORED_DATA = "StoredData";

    public DirectConnectList() {
        super();
    }

    public String process(SessionManager sessMgr, HttpServletRequest req,
                          Context vCtx) {

        // A failure while recording step status is only logged, and the page is still built.
        try {
            sessMgr.setMajorStepStatus(
                "configuration.DirectConnect", Step.CURRENT);
            sessMgr.setSubstepStatus(
                "configuration.DirectConnect", Step.CURRENT);
            sessMgr.setGroup("NONE");
            sessMgr.save();
        } catch (Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
        }

        sessMgr.setBackEnabled(true);
        sessMgr.setContinueEnabled(true);
        int totalRgn;
        try
        {
            // A missing or non-numeric region count sends the user to error 32001 instead of
            // showing the page.
            totalRgn = Integer.parseInt(sessMgr.getAttribute("init.totalRgn"));
        }
        catch(Exception e)
        {
            sessMgr.getLogger().error(this,"Failed to get the total of regions - " + e);
            // init runs only on this error path and must succeed before the error redirect
            // happens.
            if( !init(sessMgr,vCtx) )
                return null;
            sessMgr.setLastError(32001);
            redirect("9");
            return null;
        }
        // With no source region chosen yet, region 1 is shown first.
        String src = sessMgr.getAttribute("conf.directSrc");
        if( src == null )
            src = "1";

        // The unsaved working copy wins; without it, the saved data is shown, and with neither, an
        // empty string.
        String curr = sessMgr.getAttribute("conf.directConnectTmp");
        if( curr == null )
        {
            String tmp = sessMgr.getAttribute("conf.directConnectData");
            curr = tmp != null ? tmp : "";
        }

        Vector sources = new Vector();
        // Regions are numbered from 1, so a total of 3 gives the list 1, 2, 3; a total of 0 or
        // less gives an empty list.
        for(int i=1;i<=totalRgn;i++)
            sources.addElement(new Integer(i));

        vCtx.put("StrMgr", sessMgr.getStringFactory());
        vCtx.put("ErrMgr", sessMgr.getErrorFactory());
        vCtx.put("SessMgr", sessMgr);
        vCtx.put("Rgn", src);
        vCtx.put("SourceList", sources);
        vCtx.put("TotalRgn", new Integer(totalRgn));
        vCtx.put(V_STORED_DATA, curr);

        return sessMgr.getTemplateFactory()
            .getTemplate("configuration.DirectConnect");
    }    
}
// end of DirectConnectList.java
