package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Page view interface for displaying the ip-interfaces status
 */
public class IpInterface extends ProgressBase implements PageViewInterface
{
  private static final String   V_TN_LIST = "TnList";

  /**
   * Process the request to display the current status of changing ip-interfaces.
   */
  public String process(SessionManager sessMgr, HttpServletRequest req,
                        Context vCtx)
  {
    // Set current step status
    try {
      // Status failures are only logged, so the page still renders.
      sessMgr.setMajorStepStatus("configuration.IpInterface",
                                  Step.CURRENT);
      sessMgr.setSubstepStatus("configuration.IpInterface",
                                Step.CURRENT);
      sessMgr.setGroup("NONE");

      sessMgr.save();
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage());
    }

    // Initialize the buttons
    sessMgr.setBackEnabled(true);
    sessMgr.setContinueEnabled(true);

    // Get the number of defined regions. 
    int totalRgn;
    try {
      // A missing or non-numeric region count sends the user to the error page with code 32001.
      // init runs before each redirect on these pages.
      totalRgn = Integer.parseInt(sessMgr.getAttribute("init.totalRgn"));
    } catch (Exception e) {
      sessMgr.getLogger().error(this,
                                  "Failed to get the total of regions - " + e);
      if (!init(sessMgr, vCtx)) {
        return null;
      }
      sessMgr.setLastError(32001);
      redirect("9");
      return null;
    }

    // Determine if ip-interfaces have been retrieved
    if (sessMgr.getObject("conf.ipIntfReady") == null) {
      if (!init(sessMgr, vCtx)) {
        return null;
      }

      redirect("0");
      return null;
    }

    // Get the ip-interfaces from the database
    Vector tnList = (Vector)sessMgr.getPersistentObject("conf.ipInterfacesObj");

    vCtx.put("StrMgr", sessMgr.getStringFactory());
    vCtx.put("ErrMgr", sessMgr.getErrorFactory());
    vCtx.put("SessMgr", sessMgr);
    // The template receives the region count as a string.
    vCtx.put("TotalRgn", String.valueOf(totalRgn));
    vCtx.put(V_TN_LIST, tnList);

    return sessMgr.getTemplateFactory().getTemplate(
                                              "configuration.IpInterface");
  }
}
