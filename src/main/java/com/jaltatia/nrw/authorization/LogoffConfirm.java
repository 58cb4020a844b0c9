/*
 * Shows the log off confirmation page with navigation turned off, giving the template only the
 * session manager and returning its template identifier.
 */
package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class  LogoffConfirm implements PageViewInterface
{
  /**
   * Process a confirmation of a log off request.
   *
   */
  public String process( SessionManager sessMgr,
                         HttpServletRequest req,
                         Context vCtx )
  {
    sessMgr.setNavEnabled (false);
    // Unlike other pages, no string or error factory goes into the context here.
    vCtx.put("SessMgr", sessMgr);

    return sessMgr.getTemplateFactory().getTemplate("authorization.LogoffConfirm");  

  }
}
