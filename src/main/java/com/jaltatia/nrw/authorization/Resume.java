package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Process a request for a resume of a partially complete run of the
 * workflow. Works out the step to resume from the last accessed page,
 * saves it in the session and shows it on the resume page.
 */ 

public class Resume implements PageViewInterface 
{
  // Velocity context keys and page name suffixes.
  private static final String RERUN                 = "Rerun";
  private static final String STEP                  = "Step";
  private static final String ERROR                  = "Error";
  private static final String PROGRESS                  = "Progress";
  private static final String INTERVENING_STEP      = "Intervening";

    // The process method of this class is a view.
    public String process( SessionManager sessMgr,
                           HttpServletRequest req,
                           Context vCtx )
    {
        sessMgr.setNavEnabled(true);
        sessMgr.setBackEnabled(false);
        sessMgr.setContinueEnabled(true);
   
        // Get the last page the user saw and disect it to get current step.
        String currStep = sessMgr.getLastAccessedPage(); 

        String stepStr = null;
        String displayStr = null;

        sessMgr.getLogger().debug(this, "Resume current step: " + currStep );

        // With no last page, both the shown name and the saved ResumeStep are "Unknown".
        if( currStep !=null )
        {
            if( currStep.endsWith(ERROR) )
            {
                // Error and progress pages resume at their base page, e.g.
                // "configuration.DirectConnectError" becomes "configuration.DirectConnect".
                currStep = currStep.substring(0, currStep.indexOf(ERROR));
            }
            else if( currStep.endsWith(PROGRESS) )
            {
                currStep = currStep.substring(0, currStep.indexOf(PROGRESS));
            }

            // Pages inside a group resume at the group's entry: IntraRgnConfig goes back to
            // NetRgnList, ConnectParams to DirectConnect.
            if( currStep.startsWith("configuration.IntraRgnConfig"))
            {
                stepStr = "configuration.NetRgnList";
            }
            else if( currStep.startsWith("configuration.DirectConnect") ||
                     currStep.startsWith("configuration.ConnectParams"))
            {
                stepStr = "configuration.DirectConnect";
            }
            else
            {
                stepStr = currStep;
            }

            if( displayStr == null )
            {
                // Consider intervening step as an exception.
                if( stepStr.endsWith(INTERVENING_STEP) )
                {
                    // Every step ending in Intervening shares one left-panel name.
                    displayStr = sessMgr.getLeftPanelMgr().getSubstepName("configuration.Intervening");
                }
                else
                {
                    displayStr = sessMgr.getLeftPanelMgr().getSubstepName(stepStr);
                }
   
                if( displayStr == null )
                {
                    // A step the left panel does not know shows as "Unknown" but keeps its real
                    // name in stepStr.
                    displayStr = "Unknown";
                }
            }
        }
        else
        {
            stepStr = "Unknown";
            displayStr = "Unknown";
        }
  
        try
        {
            // ResumeProgress reads this back when the user picks resume; a failed save is only
            // logged.
            sessMgr.setAttribute("ResumeStep", stepStr);
            sessMgr.save();
        }
        catch (Exception e)
        {
            sessMgr.getLogger().error(this, "Failed to save attribute to the SessionManager");
        }

        String reRun = sessMgr.getAttribute("finish.complete");

        // Logoff sets finish.complete to "yes" after a finished run; when it is absent the
        // template gets "no".
        if (reRun == null)
            reRun = "no";

        // Velocity context objects,  necessary data, and return the template.
        vCtx.put("SessMgr", sessMgr);
        vCtx.put("StrMgr", sessMgr.getStringFactory());
        vCtx.put("ErrMgr", sessMgr.getErrorFactory());
        vCtx.put( RERUN, reRun );
        vCtx.put( STEP, displayStr );

        return sessMgr.getTemplateFactory().getTemplate("authorization.Resume");
    }
}
