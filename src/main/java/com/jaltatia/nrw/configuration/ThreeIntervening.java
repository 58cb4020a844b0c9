/*
 * Shows the third set of intervening entries through the shared "configuration.Intervening"
 * template. process first marks the intervening step current and saves the session, then reads the
 * ConfigIGAR attribute and loads the stored vector of Intervening entries. When that attribute is
 * "yes", each entry's IGAR flag is set from its source and destination regions, found in the
 * stored region table. If the attribute or the stored data can't be read, the page calls init,
 * records an error code and redirects to "9", returning null. Otherwise it fills the Velocity
 * context and returns the template.
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * ThreeIntervening Class; This class shows the third intervening page
 */
public class ThreeIntervening extends ProgressBase implements PageViewInterface {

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

                        // Assigned only inside the try below; the catch always returns, so the
                        // value is set wherever it is read later.
                        boolean configIgar;

                        /*
                         *********************************************************************************************
                            Document Initialization
                         *********************************************************************************************
                        */
                        try {
                            sessMgr.setMajorStepStatus("configuration.Intervening", Step.CURRENT);
                            sessMgr.setSubstepStatus("configuration.Intervening", Step.CURRENT); //Only One step
                            sessMgr.setGroup("NONE");
                            // A failure here is only logged, so the page still renders even if the
                            // step status was not saved.
                            sessMgr.save(); //save as we go
                        } catch (Exception e)  {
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

                        /* get config IGAR value */
                        try {
                            // A missing attribute makes equalsIgnoreCase throw
                            // NullPointerException, which the catch turns into error 31010; "YES"
                            // or "yes" gives true, any other value gives false.
                            configIgar = sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
                        } catch (NullPointerException e) {
                            sessMgr.getLogger().error(this, "Failed to get IGAR status - " + e);
                            /* Initialize Page Information */
                            if (init(sessMgr, vCtx) == false) return null;
                            // The error code is stored before redirecting to "9", and null tells
                            // the caller no template is to be rendered.
                            sessMgr.setLastError(31010);
                            redirect("9");
                            return null;
                        }

                        /*
                         ********************************************************************************************
                            Restore Data
                         ********************************************************************************************
                        */
                        Vector itvRgns;
                        int size;

                        // Any failure in this block lands in one handler with code 32001, such as
                        // a missing stored vector (size on null) or an unexpected stored type.
                        try {
                            itvRgns = (Vector)sessMgr.getPersistentObject("conf.3InterveningObj");
                            size    = itvRgns.size();

                            if (configIgar) {
                                Hashtable netRgns = (Hashtable)sessMgr.getPersistentObject("conf.intraRgnStorageObj");

                                for (Enumeration e = itvRgns.elements(); e.hasMoreElements();){
                                    Intervening itv = (Intervening)e.nextElement();
                                    // Regions are keyed by the decimal string of the region
                                    // number, so source region 4 is looked up as "4".
                                    IntraRgn srcRgn = (IntraRgn)netRgns.get(String.valueOf(itv.getSrcRgn()));
                                    IntraRgn dstRgn = (IntraRgn)netRgns.get(String.valueOf(itv.getDstRgn()));

                                    // Either side blank after trimming clears the flag: a source
                                    // of " " with a destination of "100" gives false, and two
                                    // non-blank values give true. A region number missing from the
                                    // table throws here and is handled below. When configIgar is
                                    // false, the flags are left as stored.
                                    if ((srcRgn.getIncomingLDNExt().trim().length() == 0) || (dstRgn.getIncomingLDNExt().trim().length() == 0))
                                        itv.setIgarParamExist(false);
                                    else itv.setIgarParamExist(true);

                                }
                            }

                        } catch (Exception e) {
                            sessMgr.getLogger().error(this, "Failed to get the stored data - " + e.getMessage(), e);
                            /* Initialize Page Information */
                            if (init(sessMgr, vCtx) == false) return null;
                            sessMgr.setLastError(32001);
                            redirect("9");
                            return null;
                        }

                        /* Velocity initialization */
                        vCtx.put("StrMgr",           sessMgr.getStringFactory());  //StringManager
                        vCtx.put("ErrMgr",           sessMgr.getErrorFactory());   //ErrorManager
                        vCtx.put("SessMgr",          sessMgr);                     //for initialization
                        // size is read before the flag loop, which changes no membership, so it
                        // matches the list passed next.
                        vCtx.put("NumRow",           new Integer(size));           //Number of intervening rows
                        vCtx.put("InterveningList",  itvRgns);
                        // These values tell the shared template that it is rendering the third
                        // intervening page.
                        vCtx.put("ItvNum",           "3");
                        vCtx.put("ItvLabel",         "three");
                        vCtx.put("Sss",              "s");
                        // Passed as the string "true" or "false", not as a Boolean.
                        vCtx.put("ConfigIGAR",       String.valueOf(configIgar));
                        vCtx.put("CodecSetsHelp",    "help.configuration.CodecSetsPopup");

                        // Uses the same template name that the step status was set for above.
                        return sessMgr.getTemplateFactory().getTemplate("configuration.Intervening");
                }
}
