package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Summary Class; This class shows the Summary page
 */
public class Summary extends ProgressBase implements PageViewInterface {

                /*
                 ***********************************************************************************************************
                    Static Variable
                 ***********************************************************************************************************
                */

                /* Velocity variable */
                private static final String V_DETAILS  = "Details";

                /*
                 ***********************************************************************************************************
                    Page Control Routine
                 ***********************************************************************************************************
                */

                /*
                    Function Name          : process
                    Parameters             : SessionManager sessMgr, HttpServletRequest req, Context vCtx
                    Function Description   :
                        Returns the template String object for html, or null after a redirect
                */
                public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

                        /*
                         *********************************************************************************************
                            Document Initialization
                         *********************************************************************************************
                        */
                        try {
                            // Resetting the finish step to NONE before marking the summary current
                            // means any visit to this page leaves the finish step unmarked.
                            sessMgr.setMajorStepStatus("finish.Done", Step.NONE);
                            sessMgr.setMajorStepStatus("configuration.Summary", Step.CURRENT);
                            sessMgr.setSubstepStatus("configuration.Summary", Step.CURRENT); //Only One step
                            sessMgr.setGroup("NONE");
                            // Any failure while setting statuses or saving is only logged, and the
                            // page still renders.
                            sessMgr.save(); //save as we go
                        } catch (Exception e)  {
                            // Only the message is logged here, so the stack trace is lost.
                            sessMgr.getLogger().error(this, e.getMessage());
                        }

                        /*
                         ********************************************************************************************
                            Initialize
                         ********************************************************************************************
                        */
                        /* Set the back button relative to this page */
                        sessMgr.setBackEnabled(true);

                        /* Set the continue button to relative to this page */
                        sessMgr.setContinueEnabled(true);

                        /* Check ready for the object */
                        if (sessMgr.getObject("conf.sumReady") == null) {

                             /* Initialize Page Information */
                            if (init(sessMgr, vCtx) == false) return null;

                            /* Redirect to the Original page */
                            redirect("0");
                            // The first visit without "conf.sumReady" always redirects and never
                            // renders. Null tells the caller that no template follows, and the
                            // same null comes back if init fails before any redirect.
                            return null;
                        }

                        /*
                         ********************************************************************************************
                            Restore Data
                         ********************************************************************************************
                        */
                        String detail = (String)sessMgr.getObject("conf.summaryData");

                        /* Velocity initialization */
                        vCtx.put("StrMgr",        sessMgr.getStringFactory());  //StringManager
                        vCtx.put("ErrMgr",        sessMgr.getErrorFactory());   //ErrorManager
                        vCtx.put("SessMgr",       sessMgr);
                        // The detail is null when "conf.summaryData" was never stored. A
                        // non-String value there would fail on the cast above.
                        vCtx.put(V_DETAILS,  detail);

                        // The template key matches the step name marked current above.
                        return sessMgr.getTemplateFactory().getTemplate("configuration.Summary");
                }
}
