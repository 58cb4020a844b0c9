package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;
import com.jaltatia.nrw.interfaceObjects.ossi.SysFeatInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class would display a velocity template in order to show the progress
 * of an operation requested from the previous template. Upon the completion
 * of this operation, the user would be redirected to a next template.
 *
 */
public class IgarProgress extends ProgressBase implements PageViewInterface {
    /** configured IGAR */
    private static final String CONFIG 	 = "config";

    /** posted IGAR Enable */
    private static final String ENABLE   = "enable";

    /** Status page title */
    private static final String TITLE  = "Init.Igar.StatusTitle";


    /** Status message, read Configuration Management */
    private static final String READ_CM   = "Init.ReadCM";

    /** Status message, reading Configuration Management succeeded */
    private static final String READ_CM_SUCC  = "Init.ReadCMSucc";

    /** Status message, reading SysFeatures File */
    	private static final String READ_SYS_FEAT   = "Init.Igar.ReadSysFeat";

    /** Status message, processing posted IGAR Data */
    	private static final String PROC_DATA   = "Init.Igar.ProcData";

    /** Status message, processing posted data succeeded */
    	private static final String PROC_SUCC   = "Init.Igar.ProcSucc";

    /**
     * Constructor
     */
    public IgarProgress () {
        super();
    }


    /**
     * Displays a velocity template in order to show the completion
     * of current operation. In the same time, connects to the switch
     * to gather data which is required by subsequent template. Also,
     * displays a link to initiate the next template display.
     *
     * @param sessMgr     Reference to the SessionManager object for current session
     * @param req         Reference to the HttpServletRequest object for current template
     * @param vCtx        Reference to the velocity Context object for current template
     * @return            String indicating the path of a template to be used for subsequent
     *                    page display. This value is passed back to the VelocityServlet engine.
     */
    public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
				/*
				 * Continue the page processing
				 */
        setTitle(sessMgr.getStringFactory().get(TITLE));

        /* initialize the status page display */
        if (!init(sessMgr, vCtx)) {
        		  // If the status page cannot be started, stop here before any progress output or
        		  // redirect.
        		  return null;
		}
        // Selection stays null once EnableIGAR is stored, so the switch is read only on the first
        // pass. Later passes handle the posted form instead.
        String selection = null;
     		/* if IGAR enablement is not known yet, check whether administration is ongoing */
        if (sessMgr.getAttribute("EnableIGAR")==null)
        		selection = sessMgr.getAttribute("OngoingAdmin");


        // Matches "yes" in any letter case.
        if (selection !=null && selection.equalsIgnoreCase("yes")) {
        		    /* update progress : reading translation in progress */
    		    output(sessMgr.getStringFactory().get(READ_CM));


			      /* OSSI interface objects */
        		SysFeatInterface sysfeat;
        		try {
        			// Any exception while creating the SysFeat interface is reported as a switch
        			// connection failure, error 3001.
        			sysfeat = (SysFeatInterface)sessMgr.getInterfaceFactory().createOssiInterface("SysFeat");
        		}
        		catch (Exception e) {
        			/* switch connection failure */
        			redirectError(sessMgr, 3001, null);
        			return null;
        		}

          	try {
          			/* read IGAR enablement */
          			output(sessMgr.getStringFactory().get(READ_SYS_FEAT));
          			sysfeat.display();
          			if (sysfeat.getEnableIGAR()) 
          				sessMgr.setAttribute("EnableIGAR", "yes");
          			else
          				sessMgr.setAttribute("EnableIGAR", "no");
  					}
        		catch (OssiNullException e)  {
        			  // Caught before the general OssiException so that this case reports error
        			  // 20000 with no extra message data.
        			  redirectError(sessMgr, 20000, null);
        			  return null;
        		} catch(OssiException e) {
        			  redirectError(sessMgr, 20000, e.getMessage());
        			  return null;
        		}

        	    /* update progress : reading translation succeeded */
        	output(sessMgr.getStringFactory().get(READ_CM_SUCC));

            /* redirect to status template - no user input is required */
        redirect("1");
        	}
		 	else {
		   		/* update progress : processing posted data */
        	output(sessMgr.getStringFactory().get(PROC_DATA));

        	/* get user-entered value */
        	String config = sessMgr.getPostParameter(CONFIG);
        	String igar   = sessMgr.getPostParameter(ENABLE);

       		sessMgr.getLogger().info(this, "Config IGAR = " + config + " Enable IGAR = " + igar);

        	// Both fields must be posted. If either is missing, report error 31000 and store
        	// nothing.
        	if (config == null || igar == null) {
        		/* invalid operation */
  			    redirectError(sessMgr, 31000, null);
            return null;
        	}

        	/* store user-entered values */
        	sessMgr.setAttribute("ConfigIGAR", config);
        	// Once EnableIGAR is set, later visits skip the switch read above.
        	sessMgr.setAttribute("EnableIGAR", igar);

          // The Cabinet substep is skipped only when config is "no" in any case. Any other value,
          // even an unexpected one, leaves it at NONE.
          int status = Step.SKIP;
          if (!config.equalsIgnoreCase("no")) status = Step.NONE; 
          output(sessMgr.getStringFactory().get(PROC_SUCC));

          /* update the configration wizard states */
          try {
                    sessMgr.setSubstepStatus("configuration.Cabinet", status);
                    sessMgr.setSubstepStatus("initialization.Igar", Step.COMPLETE);
                    // A failure to save the wizard state is only logged, and the redirect to "0"
                    // still happens.
                    sessMgr.save();
          } catch(Exception e) {
                sessMgr.getLogger().error(this, e.getMessage());
          }


            /* redirect back to original template */
          redirect("0");
	    	}
        // The page output is produced by the progress base, so this method always returns null.
        return null;
    }

    /**
     * Records the error code and any detail, marks the IGAR substep as ERROR and redirects to "9".
     * A failure to save is only logged.
     */
    private void redirectError(SessionManager sessMgr,
                               int lastErrCode,
                               String addErrMsg)  {
        sessMgr.setLastError(lastErrCode);
        if (addErrMsg != null)
            sessMgr.setLastErrorData(addErrMsg);
        try {
            sessMgr.setSubstepStatus("initialization.Igar", Step.ERROR);
            sessMgr.save();
        } catch(Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
        }
 				redirect("9");
    }
}
