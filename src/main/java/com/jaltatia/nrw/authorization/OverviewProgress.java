package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.interfaceObjects.server.ServerInterface;
import com.jaltatia.nrw.util.log.NrwSummaryLogger;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Checks the server platform, then picks where the workflow starts: a redirect, or a script that
 * loads the primary page after the cheater page is made current.
 */
public class OverviewProgress extends ProgressBase implements PageViewInterface
{
  private static final String TITLE          = "Authorization.Overview.StatusTitle";
  private static final String CHK_PLATFORM   = "Authorization.Overview.ChkPlatform";
  private static final String SCRIPT         = "<Script"                                          +
                                               " language='JavaScript'>document.location='nrw?" +
                                               "pageType=primary';</Script>";
  private static final String CLOSE_TAG      = "</body></html>";

  /**
   * Handles the request for a start page.
   */
  public String process( SessionManager sessMgr,
                         HttpServletRequest req,
                         Context vCtx )
  {
    // Set title.
    this.setTitle(sessMgr.getStringFactory().get(TITLE));

    // Stop if the progress page could not be initialized.
    if( this.init(sessMgr, vCtx) == false )
    {
      // Set error.
      sessMgr.setLastError(0);

      return null;
    }   

    ServerInterface svrIf;

    try
    {
      svrIf = sessMgr.getInterfaceFactory().createServerInterface("Server");
    }
    catch (Exception e)
    {
      // Without a server interface the platform cannot be checked, so error 3000 and redirect "9".
      sessMgr.setLastError(3000);
      this.redirect("9");
      return null;
    }

    // Show status
    output(sessMgr.getStringFactory().get( CHK_PLATFORM ));

    String platform = svrIf.getPlatform();

    sessMgr.setPlatform( platform );

    // Show platform
    String platformMsg = "Platform: " + platform;
    sessMgr.getLogger().info(this, platformMsg);

    // Check for platform not supported.
    if( platform.equals("Not supported")) 
    {
      // Both "Not supported" and "PC" stop here with error 30000 and the platform text as extra
      // error data.
      sessMgr.setLastError(30000);
      sessMgr.setLastErrorData(platformMsg);
      this.redirect("9");
      return null;
    }

    if( platform.equals("PC")) 
    {
      sessMgr.setLastError(30000);
      sessMgr.setLastErrorData(platformMsg);
      this.redirect("9");
      return null;
    }

    // Display on Platform in NRW_summary.log file
    NrwSummaryLogger.log(platformMsg);

    // NRW_Visitied is set at the end of every pass that gets this far, so only the first visit
    // takes this branch. The key must be spelt the same as in the setAttribute below.
    if( sessMgr.getAttribute("NRW_Visitied") == null )
    {
      if( sessMgr.getCheaterPage() == null ) 
      {
      	this.redirect("0");
      }
      else
      {
      	// If deep-linking to not be from the very beginning, activate main 
      	// workflow menu.
      	if( !sessMgr.getCheaterPage().startsWith("authorization.Overview"))
	    {
          // A deep link past the overview needs the workflow menu active.
          sessMgr.setStepsActive(true);
      	}

      	// Go directly to cheater page.
      	sessMgr.setCurrentPage(sessMgr.getCheaterPage());
	    // The current page is already set above; the script loads nrw?pageType=primary in the
	    // browser.
	    output(SCRIPT);
        output(CLOSE_TAG);
      }
    }
    else
    {
      if ( sessMgr.getCheaterPage() == null ) 
      {
        // Flow might have come here with an error.
        String currStep = sessMgr.getLastAccessedPage();

        sessMgr.getLogger().info( this, "LastAccessedPage: " + currStep );

        // A returning user whose last page was the overview or the checklist gets "0"; any other
        // page gets "1".
        if( currStep.startsWith("authorization.Overview") ||
            currStep.startsWith("initialization.Checklist"))  
        {
          this.redirect("0");
        } 
        else
        {
          this.redirect("1");
        } 
      }
      else
      {
        // If deep-linking to not be from the very beginning, activate main 
        // workflow menu.
        if ( !sessMgr.getCheaterPage().startsWith("authorization.Overview") )
        {
          sessMgr.setStepsActive( true );
        }
 
        // Go directly to cheater page.
        sessMgr.setCurrentPage( sessMgr.getCheaterPage() );
	    output(SCRIPT);
        output(CLOSE_TAG);
      }
    }

    // Set on every path that reaches here, including the cheater page jump. A failed save is only
    // logged.
    sessMgr.setAttribute("NRW_Visitied", "yes");

    try
    {
      sessMgr.save();
    }
    catch (Exception e)
    {
      sessMgr.getLogger().error(this, e.getMessage());
    }

    // No need to return a view.
    return null;
    }
}
