package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Shows the ASG page. The session must already hold a login type, plus a challenge for ASG logins
 * or the initial connection status for password logins; AsgProgress stores these.
 */
public class Asg extends ProgressBase implements PageViewInterface 
{
    // Names used to identify values put in the Velocity context.
    private static final String USER_NAME = "UserID";
    private static final String CHALLENGE = "Challenge";

    /**
     * Asg, Process a request for the Asg page.
     */
    public String process(SessionManager sessMgr,
                          HttpServletRequest req,
                          Context vCtx)
    {
        sessMgr.setStepsActive(false);
        sessMgr.setNavEnabled(true);
        sessMgr.setBackEnabled(false);
        sessMgr.setContinueEnabled(true);

        // If there is problem, the challenge field can be null
        String challenge = null;
	
        // AsgProgress removes this after a wrong response or secret key, so a later visit takes
        // the redirect below until a new challenge is fetched.
        challenge = (String)sessMgr.getObject("auth.asgChallenge");

	    // If the login type and ASG challenge codes
	    // are available, the ASG page can be drawn.

        if ((sessMgr.getLoginType() == null || sessMgr.getLoginType() == "") ||
            (sessMgr.isAsgLogin() && (challenge == null)) ||
            (!sessMgr.isAsgLogin() && (sessMgr.getObject("auth.initialconstatus") == null)))
        {
            // Otherwise, drop into a Progress page.
            if (init(sessMgr, vCtx) == false)
            {
                return null;
            }   

            // Nothing is rendered on this path; null is returned after the redirect.
            this.redirect("0");
            return null;
        }

        // Save velocity context objects and retrieve and save data.
        vCtx.put("StrMgr", sessMgr.getStringFactory());
        vCtx.put("ErrMgr", sessMgr.getErrorFactory());
        vCtx.put("SessMgr", sessMgr);

        vCtx.put( USER_NAME, sessMgr.getUserLogin() );
        // May be null for password logins, which the check above allows.
        vCtx.put( CHALLENGE, challenge );

        // Return the template identifier for the ASG page.
        return sessMgr.getTemplateFactory().getTemplate("authorization.Asg");
    }
}
