package com.jaltatia.nrw.authorization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.OpenConnectionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Finds the login type, fetches an ASG challenge when needed, then checks the password, response,
 * secret key or PIN by creating a SysCust OSSI interface. Every path ends in a redirect and
 * returns null.
 */
public class AsgProgress extends ProgressBase implements PageViewInterface
{
  private static final String PWD        = "pwd";
  private static final String PIN        = "pin";
  private static final String RESPONSE   = "response";
  private static final String SECRET_KEY = "secKey";

  // Names of resource strings used.
  private static final String TITLE      = "Authorization.Asg.StatusTitle";
  private static final String GET_CHALLENGE = "Authorization.Asg.GetChallenge";
  private static final String GET_LOGINTYPE = "Authorization.Asg.GetLoginType";
  private static final String PROC_DATA     = "Authorization.Asg.ProcData";
  private static final String PROC_SUCC     = "Authorization.Asg.ProcSucc";

  /**
   * Inherited from the PageViewInterface, this method processes
   * a request for a webpage.
   */
  public String process( SessionManager sessMgr,
                         HttpServletRequest req,
                         Context vCtx )
  {
    // Set the page title.
    this.setTitle(sessMgr.getStringFactory().get(TITLE));

    if( this.init( sessMgr, vCtx ) == false )
    {
      return null;
	    }   

    String challenge = null;

    challenge = (String)sessMgr.getObject("auth.asgChallenge");

    // If the login type and ASG challenge codes
    // are not available, then go for them first

    if ((sessMgr.getLoginType() == null || sessMgr.getLoginType() == "") ||
        (sessMgr.isAsgLogin() && (challenge == null)) ||
        (!sessMgr.isAsgLogin() && (sessMgr.getObject("auth.initialconstatus") == null)))
    {
      // Otherwise, output status and get types and challenge codes
      output(sessMgr.getStringFactory().get( GET_LOGINTYPE ));
	
	    // First pass: the login type or challenge is missing, so ask the connection which login
	    // this user needs and store the result before redirecting.
	    try
	    {
        OpenConnectionInterface oc = sessMgr.getInterfaceFactory().createOpenConnectionInterface();
         
        if( oc.isPwdLogin( sessMgr.getUserLogin(), sessMgr.getDataPath() ))
        {   
          sessMgr.setLoginType( "password" );
        }
        else
        {
          sessMgr.setLoginType( "asg" );
          output( sessMgr.getStringFactory().get( GET_CHALLENGE ));
          // Only ASG logins get a challenge; password logins leave it unset, which the check above
          // accepts.
          sessMgr.storeObject("auth.asgChallenge", oc.getASGChallenge()); 
        }
        // Records that the type check ran, so a password login skips this branch next time even
        // without a challenge.
        sessMgr.storeObject("auth.initialconstatus", new Boolean(true));
	    }
	    catch( Exception e )
	    {
        // Both keys are cleared so the next request repeats the whole check instead of using
        // half-stored state.
        sessMgr.removeObject("auth.asgChallenge");
        sessMgr.removeObject("auth.initialconstatus");
        sessMgr.getLogger().error( this, "Checking login type - " + e.getMessage());
        this.redirectError( sessMgr, 
                            30001, 
                            null );
        return null;
	    }       
	    this.redirect( "1" );
	    return null;
    }
   
    // output status and get user input
    output(sessMgr.getStringFactory().get( PROC_DATA ));
      
    // Any of these is null when the field was not posted; which ones are needed depends on the
    // login mode.
    String pwd = sessMgr.getPostParameter( PWD );
    String rsp = sessMgr.getPostParameter( RESPONSE );
    String secKey = sessMgr.getPostParameter( SECRET_KEY );
    String pin = sessMgr.getPostParameter( PIN );

    // Needed fields: pin when a PIN is required; otherwise response and secret key for ASG, or the
    // password. A field that is present but empty passes this check.
    boolean useAsg = sessMgr.isAsgLogin();
      
    // if there is problem in parameters, log the error and display error
    if( (pwd == null && !useAsg && !sessMgr.requiredPIN()) ||
        ((rsp == null || secKey == null) && useAsg && !sessMgr.requiredPIN()) ||
        (pin == null && sessMgr.requiredPIN()) )
    {
      // Log only which values were given, never the values themselves.
      sessMgr.getLogger().debug( this, "Pwd: " + (pwd == null ? "missing" : "given") +
                                       " Response: " + (rsp == null ? "missing" : "given") +
                                       " Secret key: " + (secKey == null ? "missing" : "given") +
                                       " PIN: " + (pin == null ? "missing" : "given") );
      // 31000 marks missing fields; rejected credentials below use 30002.
      this.redirectError(sessMgr,
                    31000, 
                    null );
      return null;
    }
      
    // main logic before go to index page
    if ( sessMgr.requiredPIN() )
    {
      // If the PIN is required...
	    sessMgr.setPassword( pin.trim() );
      sessMgr.getLogger().debug( this, "Login using PIN" );

      // The PIN mode is set back to "none" whether the PIN works or not.
      try
      {
        // Simple test for valid PIN via an System Customer command.
        sessMgr.getInterfaceFactory().createOssiInterface( "SysCust" );
        sessMgr.setPinMode( "none" );  
      }
      catch ( Exception e )
      {
        sessMgr.setPinMode( "none" );  
        this.redirectError(sessMgr, 30002, null );
        return null;
      }
    }
    else if ( useAsg )
    {
      // else if the Asg is being used...

      boolean success = false;

      // rsp and secKey are non-null here because of the check above. An empty response goes
      // straight to the secret key.
      if( rsp.trim().length() != 0 )
      {
        sessMgr.getLogger().debug( this, "Login using response" );

        // always try to use the response first.
        try
        {
          sessMgr.setUseSecretKey( false );
          sessMgr.setPassword( rsp.trim() );
			
          // Simple test for valid response via an System Customer command.
          sessMgr.getInterfaceFactory().createOssiInterface( "SysCust" );
              
          sessMgr.getLogger().debug( this, "Response is valid" );

          // With auth.asgSndChallenge set, a valid response does not finish the login: the throw
          // lands in the catch, which clears the flag, and the secret key is tried next.
          if (sessMgr.getObject("auth.asgSndChallenge") != null && 
              ((Boolean)sessMgr.getObject("auth.asgSndChallenge")).booleanValue())
          {
            throw new Exception("Get Second Response");
          }
          success = true;
        }
        catch ( Exception ex )
        {
          success = false;

          // A wrong response without the second-response flag clears the challenge.
          if (sessMgr.getObject("auth.asgSndChallenge") != null && 
              ((Boolean)sessMgr.getObject("auth.asgSndChallenge")).booleanValue())
          {
            sessMgr.removeObject("auth.asgSndChallenge");
            sessMgr.getLogger().debug( this, "Get Second Response." );
          }
          else
            sessMgr.removeObject("auth.asgChallenge"); //clear the challenge because of wrong response
        }
      }
          
      // Fall back to the secret key if the response did not succeed.
      if (!success)
      {
        // An empty secret key after a failed or empty response fails the login.
        if( secKey.trim().length() == 0 )
        {
          // No secret key was given, so the login fails.
          this.redirectError(sessMgr, 
                             30002, 
                             null );
          return null;
        }
         
        sessMgr.getLogger().debug( this, "Login using secret key" );

        try
        {
          sessMgr.setUseSecretKey( true );
          sessMgr.setPassword( secKey.trim() );
          // Any open connection is dropped first, so the test below runs with the secret key set
          // above.
          sessMgr.getInterfaceFactory().invalidateOssiConnection();
          sessMgr.getInterfaceFactory().createOssiInterface( "SysCust" );
          sessMgr.getLogger().debug( this, "Secret key is valid" );
          success = true;
        }
        catch ( Exception ex )
        {
          // Reset the flag and clear the challenge so a later attempt needs a new one.
          sessMgr.setUseSecretKey( false );
          sessMgr.removeObject("auth.asgChallenge"); //clear the challenge because of wrong secret key
          this.redirectError(sessMgr, 
                             30002, 
                             null );

          return null;
        }
      }
    }
    else
    {
      // else if the Password is being used...
      sessMgr.setPassword( pwd.trim() );
      sessMgr.getLogger().debug( this, "Login using password" );
          
      try
      {
        // Simple test for valid password via an System Customer command.
        sessMgr.getInterfaceFactory().createOssiInterface( "SysCust" );
      }
      catch ( Exception ex )
      {   
        this.redirectError(sessMgr, 30002, null );
        return null;
      }
    }
         
    // A PIN that is still required sends the user on with "1" before the step is marked complete.
    if( sessMgr.requiredPIN() )
      // If required, go to the PIN input page.
      {
        sessMgr.getLogger().debug( this, "PIN is required" );

        this.redirect( "1" );
        return null;
      }

     // Show status.
    output(sessMgr.getStringFactory().get( PROC_SUCC ));

    // Reached only after a credential was accepted. A failed save is logged and the redirect still
    // happens.
    try
    {
      // Mark the step as complete.
      sessMgr.setMajorStepStatus("authorization.Asg", 
                                 Step.COMPLETE);
      sessMgr.setSubstepStatus("authorization.Asg", 
                               Step.COMPLETE);
      sessMgr.save();
      }
      catch (Exception e)
      {
        sessMgr.getLogger().error(this, e.getMessage());
      }

      this.redirect( "0" );
      return null;
    }
    
    /**
     * Records the error code and optional extra data, marks the substep ERROR and redirects with
     * "9". The save is best effort; a failure is only logged.
     */
    private void redirectError( SessionManager sessMgr, 
                                int lastErrCode,
                                String addErrMsg )
    {
      sessMgr.setLastError( lastErrCode );
      if( addErrMsg != null )
      {
        sessMgr.setLastErrorData( addErrMsg );
      }

      try
      {
        sessMgr.setSubstepStatus("authorization.Asg", 
                                   Step.ERROR);
        sessMgr.save();
      }
      catch (Exception e)
      {
        sessMgr.getLogger().error(this, e.getMessage());
      }

      this.redirect( "9" );
    }

}
