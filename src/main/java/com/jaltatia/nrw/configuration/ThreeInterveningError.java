package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * ThreeInterveningError Class; This class shows the ThreeInterveningError page.
 */
public class ThreeInterveningError implements PageViewInterface {

                /*
                 ***********************************************************************************************************
                    Page Control Routine
                 ***********************************************************************************************************
                */

                /*
                    Function Name          : process
                    Parameters             : SessionManager sessMgr, HttpServletRequest req, Context vCtx
                    Function Description   :
                        Returns the template String object for html
                */
                public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

                        /*
                         ********************************************************************************************
                            Initialize
                         ********************************************************************************************
                        */
                        /* Set the navigation bar on */
                        sessMgr.setNavEnabled(true);

                        /* Set the back button to relative to the previous page */
                        sessMgr.setBackEnabled(true);

                        /* Set the continue button to relative to the next page - set false for last page */
                        sessMgr.setContinueEnabled(false);

                        /* Velocity initialization */
                        vCtx.put("StrMgr",        sessMgr.getStringFactory());  //StringManager
                        // Only the three managers go into the context, with no data specific to
                        // this page.
                        vCtx.put("ErrMgr",        sessMgr.getErrorFactory());   //ErrorManager
                        // With continue disabled above, back is the only way out of this page.
                        vCtx.put("SessMgr",       sessMgr);                     //for initialization

                        // This uses the same "genericError" template as the other error pages, not
                        // one of its own.
                        return sessMgr.getTemplateFactory().getTemplate("genericError");

                }
}
