package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Renders the page template for the intra-region configuration error page.
 */
public class IntraRgnConfigError implements PageViewInterface
{
  /**
   * Display the intra-region configuration error page.
   */
  public String process(SessionManager sessMgr, HttpServletRequest req,
                        Context vCtx)
  {
    // Initialize the sub-step buttons
    sessMgr.setNavEnabled(true);
    sessMgr.setBackEnabled(true);
    // Continue stays off, so the user can leave this error page only by going back or by
    // navigating.
    sessMgr.setContinueEnabled(false);

    // Initialize the template variables
    vCtx.put("StrMgr", sessMgr.getStringFactory());
    vCtx.put("ErrMgr", sessMgr.getErrorFactory());
    vCtx.put("SessMgr", sessMgr);

    // Error pages share the genericError template and receive only the string, error and session
    // managers.
    return sessMgr.getTemplateFactory().getTemplate(
                                                "genericError");
  }
}
