package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Start page of the workflow; tells the template whether the request came from the services port
 * address.
 */
public class Overview implements PageViewInterface 
{
  private static final String SERVPORT_USED  = "ServPortUsed";
      
  public String process( SessionManager sessMgr,
                         HttpServletRequest req,
                         Context vCtx )
  {

    sessMgr.setStepsActive(false);
    sessMgr.setNavEnabled(true);
    sessMgr.setBackEnabled(false);
    sessMgr.setContinueEnabled(true);

    // Passed to the template as the string "yes" or "no"; any remote address other than the
    // services port gives "no".
    String servPort = "yes";

   //      Check if the request comes from the services port address
    if( !(req.getRemoteAddr()).equals(SERVPORT_CLIENT_IP) ) 
    {
      sessMgr.getLogger().info(this, "Using remote host - IP: " + req.getRemoteAddr() );

    servPort = "no"; 
    }

    // Save velocity context objects and retrieve and save data.
    vCtx.put("StrMgr", sessMgr.getStringFactory());
    vCtx.put("ErrMgr", sessMgr.getErrorFactory());
    vCtx.put("SessMgr", sessMgr);

    vCtx.put( SERVPORT_USED, servPort ); 

   // Return the template identifier for the overview page.
    return sessMgr.getTemplateFactory().getTemplate("authorization.Overview");    
  }
  
}
