package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Acts on the resume page choice: resume at the saved step or restart at the checklist, then marks
 * authorization.Asg complete and loads the primary page by script.
 */
public class ResumeProgress extends ProgressBase implements PageViewInterface
{
  private static final String TITLE         = "Authorization.Resume.StatusTitle";
  private static final String PROC_DATA     = "Authorization.Resume.ProcData";
  private static final String PROC_SUCC     ="Authorization.Resume.ProcSucc";
  private static final String CHOICE    = "choice";
  private static final String SCRIPT    = "<Script"                     +
                                          " language='JavaScript'>" +
                                          "document.location='nrw?" +
                                          "pageType=primary';</Script>";
  private static final String CLOSE_TAG = "</body></html>";


    /**
    * Handles the request for Resume page.
    */
    public String process( SessionManager sessMgr,
                           HttpServletRequest req,
                           Context vCtx )
    {
        // Set title.
        this.setTitle( sessMgr.getStringFactory().get( TITLE ) );

        // Stop if the progress page could not be initialized.
        if( this.init( sessMgr, vCtx ) == false )
        {
            sessMgr.setLastError( 0 ); 
            return null;
        }   

        // Get the choice of resume or restart.
        output( sessMgr.getStringFactory().get( PROC_DATA ) );
        String choice = sessMgr.getPostParameter( CHOICE );

        String nextPage = null;

        // Any choice not starting with "resume", including none, means restart.
        if( choice != null && choice.startsWith("resume") )
        {
            // Set up the right workflow and step based on saved values.
            // Get the step that was saved by the resume page.

            nextPage = sessMgr.getAttribute("ResumeStep");

            // ResumeStep is written by Resume. Without it, error 1 is set, nothing more is written
            // and the step is not marked complete.
            if( nextPage == null )
            {
                sessMgr.getLogger().error(this, "Could not get RESUME_STEP");
                sessMgr.setLastError( 1 ); 
                return null;
            }

            // The DirectConnect step resumes at its list page.
            if( nextPage.equals("configuration.DirectConnect") )
                nextPage = nextPage + "List";

            // Set the CurrentPage attribute.
            sessMgr.setCurrentPage( nextPage );

            // Save the resume page for later use.
            sessMgr.setAttribute( "ResumePage", nextPage );

            // If not starting at the beginning, activate the progress menu. 
            if( !nextPage.startsWith("authorization.Overview") )
            {   
                // Only a resume past the overview activates the menu;
                // "configuration.DirectConnect" has already become
                // "configuration.DirectConnectList" above.
                sessMgr.setStepsActive(true);
            }
        }
        else
        {
            // Restart: clean up the saved workflow state.
            this.restartCleanup( sessMgr );
            // A restart always begins at the checklist, after the page stack and completed marks
            // are cleared.
            sessMgr.setCurrentPage( "initialization.Checklist" );
        }

        // Go directly to current page.
        output( SCRIPT );
        output( CLOSE_TAG );

        // Indicate that step completed successfully.
        try
        {
            // After this the resume page shows Rerun as "no" until another finished logoff.
            sessMgr.removeAttribute("finish.complete");

            // Mark the step as complete.
            sessMgr.setMajorStepStatus("authorization.Asg",
                                   Step.COMPLETE);
            sessMgr.setSubstepStatus("authorization.Asg", 
                                     Step.COMPLETE);

            // Both choices mark authorization.Asg complete; a failed save is only logged.
            sessMgr.save();
        }
        catch (Exception e)
        {
            sessMgr.getLogger().error(this, e.getMessage());
        }

        // Show status
        output( sessMgr.getStringFactory().get( PROC_SUCC ) );

        /// No need to return a view.
        return null;
    }

    // Handle restart (rerun) requests to cleanup and remove data.
    private void restartCleanup( SessionManager sessMgr ) 
    {
        // Clears the page stack, the completed marks and the saved ResumePage, so nothing from the
        // earlier run is kept.
        sessMgr.getLogger().debug(this, "RestartCleanup" );

        // Reset the workflow pagestack.
        sessMgr.getWorkFlowMgr().resetPageStack();

        // Reset the left panel manager.
        sessMgr.getLeftPanelMgr().clearCompleted();
    
    // Remove the saved resume page if a restart was selected.
    sessMgr.removeAttribute("ResumePage");
    }
}
