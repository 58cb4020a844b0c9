/*
 * Shows the time out page with navigation turned off and returns its template identifier, adding
 * nothing to the Velocity context.
 */
package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class TimeOut implements PageViewInterface
{
  /**
   * Processes a time out page request.
   */
  public String process( SessionManager sessMgr,
                         HttpServletRequest req,
                         Context vCtx )
  {
    // Only the navigation flag is changed; back and continue keep their session values.
    sessMgr.setNavEnabled (false);
    return sessMgr.getTemplateFactory().getTemplate("authorization.TimeOut");  

  }
}
