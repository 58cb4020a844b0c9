package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Error view for the overview step, set up like AsgError: Back on, Continue off, shared
 * genericError template.
 */
public class OverviewError implements PageViewInterface
{

  /**
   * Process a request for an overview error page.
   *
   */
  public String process( SessionManager sessMgr,
                         HttpServletRequest req,
                         Context vCtx )
  {

    sessMgr.setNavEnabled (true);
    sessMgr.setBackEnabled (true);
    sessMgr.setContinueEnabled (false);

  // Store necessary data into velocity context.
  vCtx.put( "StrMgr", sessMgr.getStringFactory() );
  vCtx.put( "ErrMgr", sessMgr.getErrorFactory() );
  vCtx.put( "SessMgr", sessMgr );

    // Return the resource string of the template for the overview error.
 return  sessMgr.getTemplateFactory().getTemplate("genericError");
  }
}
