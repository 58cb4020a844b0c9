package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Error view for the ASG step. Back is enabled and Continue disabled, so going back is the way
 * out; it uses the shared genericError template.
 */
public class AsgError implements PageViewInterface
{
  /**
   * Processes an Asg error webpage request.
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

    // Return the resource string of the template for the Asg error.
    return sessMgr.getTemplateFactory().getTemplate("genericError");
  }
}
