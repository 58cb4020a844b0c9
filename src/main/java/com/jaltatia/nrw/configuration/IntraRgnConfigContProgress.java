/*
 * Handles the post of the intra-region continuation page. It takes the region number kept in the
 * session under "conf.intraRgnTmp", plus the near-end TCP signaling flag, the TCP port range and
 * one security procedure per slot. It updates that region's IntraRgn entry in the persisted
 * Hashtable "conf.intraRgnStorageObj" and saves the table. Unlike IntraRgnConfigProgress, it never
 * creates the table or the entry. Success redirects with "0", and every failure goes through
 * redirectError, which redirects with "9".
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Save near end TCP Signaling Socket status, TCP port range and security procedures
 */
public class IntraRgnConfigContProgress extends ProgressBase implements PageViewInterface
{
  private static final String   TCP_SIGNALING = "tcpSignalingSocket";
  private static final String   MIN_PORT = "nearEndTCPPortMin";
  private static final String   MAX_PORT = "nearEndTCPPortMax";
  private static final String   SECURITY_PROC = "secPro";
  private static final String   TITLE = "Config.IntraRgnConfig.StatusTitle";
  private static final String   PROC_DATA = "Config.IntraRgnConfig.ProcData";
  private static final String   PROC_SUCC = "Config.IntraRgnConfig.ProcSucc";

  /**
   * Save near end TCP Signaling Socket status, TCP port range and security procedures
   */
  public String process(SessionManager sessMgr, HttpServletRequest req,
                        Context vCtx)
  {
    setTitle(sessMgr.getStringFactory().get(TITLE));

    // Perform common setup work
    if (!init(sessMgr, vCtx)) {
      // If the common setup fails, nothing is read or saved.
      return null;
    }
    output(sessMgr.getStringFactory().get(PROC_DATA));

    // Get the information from the post
    String number = (String)sessMgr.getObject("conf.intraRgnTmp");
    String tcpSig = sessMgr.getPostParameter(TCP_SIGNALING);
    String minPort = sessMgr.getPostParameter(MIN_PORT);
    String maxPort = sessMgr.getPostParameter(MAX_PORT);
    // Post names are 1-based ("secPro1" up to "secPro" + MAX_SECURITY_PROC), while the array is
    // 0-based, hence the i-1 index.
    String [] secProfiles = new String[IntraRgn.MAX_SECURITY_PROC];
    String tmpSecPro ="";
    for (int i=1;i<=IntraRgn.MAX_SECURITY_PROC;i++)
    {
      secProfiles[i-1] = sessMgr.getPostParameter(SECURITY_PROC+i);

      // With MAX_SECURITY_PROC of 2 and posts "a" and "b", this builds "1: a - 2: b". A missing
      // parameter is rendered as "null".
      tmpSecPro = tmpSecPro + i + ": " + secProfiles[i-1];
      if (i != IntraRgn.MAX_SECURITY_PROC) tmpSecPro = tmpSecPro + " - ";
    }

    sessMgr.getLogger().debug(this, "RgnNum: " + number 
                            + " TCP Signaling: " + tcpSig
                            + " MinPort: " + minPort
                            + " MaxPort: " + maxPort
                            + " SecurityPro: " + tmpSecPro);

    sessMgr.getLogger().debug(this, "RgnNum: " + number 
                          + " SecurityPro: "   + tmpSecPro);

    // Save the information in the tables
    try {
      Hashtable netRgns = (Hashtable)sessMgr.getPersistentObject("conf.intraRgnStorageObj");
      // A missing table or region entry leaves a null here. The setter call below then throws, and
      // the outer catch reports error 32012.
      IntraRgn data = (IntraRgn)netRgns.get(number);

      // Only "yes", ignoring case and surrounding spaces, enables the socket. A null or any other
      // value disables it.
      if(tcpSig != null && tcpSig.trim().equalsIgnoreCase("yes"))
      {
        data.setNearEndTCPSocketEstablished(true);
      }
      else
      {
        data.setNearEndTCPSocketEstablished(false);
      }
      sessMgr.getLogger().debug(this, "Near End TCP Signaling Socket value is enabled: "+ data.isNearEndTCPSocketEstablished());

      // A null, empty or non-numeric port throws NumberFormatException. This ends in error 32012,
      // and the table is not stored.
      data.setNearEndTCPPortMin(Integer.parseInt(minPort));
      data.setNearEndTCPPortMax(Integer.parseInt(maxPort));
      for(int i=1;i<=IntraRgn.MAX_SECURITY_PROC;i++)
        data.setSecurityProcedures(i, secProfiles[i-1]);

      sessMgr.storePersistentObject("conf.intraRgnStorageObj", netRgns);
      try {
        // A failed save is only logged. The success message and redirect "0" still follow.
        sessMgr.savePersistentObjects();
      } catch (Exception e) {
        sessMgr.getLogger().error(this, e.getMessage());
      }

      output(sessMgr.getStringFactory().get(PROC_SUCC));

    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage(), e);
      redirectError(sessMgr, 32012, null);
      return null;
    }

    redirect("0");
    return null;
  }


  /**
   * Sets the error status for the current substep and redirects to the
   * standard error page.
   */
  private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg)
  {
    // The detail data is set only when given. The substep status update and save may fail with
    // only a log entry, and the redirect to "9" happens in every case.
    sessMgr.setLastError(lastErrCode);
    if (addErrMsg != null) {
      sessMgr.setLastErrorData(addErrMsg);
    }
    // Update backend error status and redirect to the standard error page
    try {
      sessMgr.setSubstepStatus("configuration.IntraRgnConfigCont",
                                Step.ERROR);
      sessMgr.save();
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage());
    }
    redirect("9");
  }
}
