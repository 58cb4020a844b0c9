/*
 * Handles the post of the intra-region configuration page. It reads the IGAR option from the
 * session attribute "ConfigIGAR" and the region number from "conf.intraRgnTmp". It then reads the
 * name, location, home domain and backup-server (LSP) fields; with IGAR on, it also reads the LDN
 * extension, the public number delete/insert values and the maximum trunk count. It creates the
 * persisted Hashtable "conf.intraRgnStorageObj" and the region's IntraRgn entry when either is
 * missing, updates the entry and saves the table. Under IGAR, an LDN extension already held by
 * another region is rejected. Success redirects with "0", and errors go through redirectError,
 * which marks the "configuration.IntraRgnConfig" substep as ERROR and redirects with "9".
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Page view interface for saving an IGAR-connected region table
 */
public class IntraRgnConfigProgress extends ProgressBase implements PageViewInterface
{
  private static final String   RGN_NAME = "rgnName";
  private static final String   LOCATION = "location";
  private static final String   HOME_DOMAIN = "homeDomain";
  private static final String   LDN_EXT = "ldnExt";
  private static final String   NUM_DEL = "pubNumDel";
  private static final String   NUM_INS = "pubNumIns";
  private static final String   MAX_TRK = "maxTrunk";
  private static final String   LSP = "lsp";
  private static final String   TITLE = "Config.IntraRgnConfig.StatusTitle";
  private static final String   PROC_DATA = "Config.IntraRgnConfig.ProcData";
  private static final String   PROC_SUCC = "Config.IntraRgnConfig.ProcSucc";

  /**
   * Save an IGAR-connected region's table.
   */
  public String process(SessionManager sessMgr, HttpServletRequest req,
                        Context vCtx)
  {
    setTitle(sessMgr.getStringFactory().get(TITLE));

    // Perform common setup work
    if (!init(sessMgr, vCtx)) {
      return null;
    }
    output(sessMgr.getStringFactory().get(PROC_DATA));

    // Get the IGAR option
    boolean configIgar;
    // A missing attribute makes equalsIgnoreCase throw on null, which is reported as error 31010.
    // Any value other than "yes" (case-insensitive) turns IGAR off.
    try {
      configIgar =
             sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
    } catch (NullPointerException e) {
      sessMgr.getLogger().error(this,
                                  "Failed to get IGAR status - " + e);
      redirectError(sessMgr, 31010, null);
      return null;
    }

    // Get the information from the post
    String number = (String)sessMgr.getObject("conf.intraRgnTmp");
    String name = sessMgr.getPostParameter(RGN_NAME);
    String loc = sessMgr.getPostParameter(LOCATION);
    String dom = sessMgr.getPostParameter(HOME_DOMAIN);
    String [] lsps = new String[IntraRgn.MAX_LSP];
    String tmpLsp ="";
    // LSP post names run "lsp1" to "lsp" + MAX_LSP and are stored 0-based in the array.
    for (int i=1;i<=IntraRgn.MAX_LSP;i++) {
      lsps[i-1] = sessMgr.getPostParameter(LSP+i);

      tmpLsp = tmpLsp + i + ": " + lsps[i-1];
      if (i != IntraRgn.MAX_LSP) tmpLsp = tmpLsp + " - ";
    }
    sessMgr.getLogger().debug(this, "RgnNum: " + number + " Name: " + name
                                + " Location: " + loc + " HomeDomain: " + dom
                                + " Backup Servers: " + tmpLsp);

    // These stay null when IGAR is off, and the IGAR setters below are then skipped, so the entry
    // keeps its earlier values.
    String ldnExt = null;
    String numDel = null;
    String numIns = null;
    String maxTrk = null;
    if (configIgar) {
      ldnExt = sessMgr.getPostParameter(LDN_EXT);
      numDel = sessMgr.getPostParameter(NUM_DEL);
      numIns = sessMgr.getPostParameter(NUM_INS);
      maxTrk = sessMgr.getPostParameter(MAX_TRK);
      sessMgr.getLogger().debug(this, "LdnExt: " + ldnExt + " NumDel: "
                          + numDel + " NumIns: " + numIns + " MaxTrk: "
                          + maxTrk);
    }

    // Save the information in the tables
    try {
      Hashtable netRgns = (Hashtable)
                            sessMgr.getPersistentObject("conf.intraRgnStorageObj");
      // A null table means none has been stored yet, so the first region starts an empty one.
      if (netRgns == null) {
        netRgns = new Hashtable();
      }
      if (!netRgns.containsKey(number)) {
        // The table is keyed by the region number string. A non-numeric number throws here, and a
        // null number throws in containsKey; both end in error 32012.
        IntraRgn data = new IntraRgn(Integer.parseInt(number));
        netRgns.put(number, data);
      }
      // An existing entry is updated in place, so posting the same region again overwrites its
      // fields.
      IntraRgn data = (IntraRgn)netRgns.get(number);
      data.setName(name);
      data.setLocation(loc);
      data.setHomeDomain(dom);
      for (int i=1;i<=IntraRgn.MAX_LSP;i++) {
        data.setLSP(i, lsps[i-1]);
      }
      if (configIgar) {
        // ---- Check for duplicate LDN Ext for IGAR only ----
        if (ldnExt.trim().length() != 0) {
          Enumeration e = netRgns.elements();
          IntraRgn tmpRgn;
          while (e.hasMoreElements()) {
            tmpRgn = (IntraRgn)e.nextElement();
            // The region's own entry is skipped, so re-saving its current extension is not a
            // duplicate. For example, if region 3 posts "4001" while region 5 holds "4001", the
            // result is error 32030 with "4001" as detail. The match uses equals without trimming,
            // so " 4001" would not match "4001".
            if (data.getNumber() != tmpRgn.getNumber()) {
              if (ldnExt.equals(tmpRgn.getIncomingLDNExt())) {
                sessMgr.getLogger().error(this, "LDN Ext has already been used.");
                // The duplicate LDN Ext is passed along with the error
                redirectError(sessMgr, 32030, ldnExt);
                // Returning here skips the store call, so the table is not stored for this post.
                return null;
              }
            }
          }
        }
        data.setIncomingLDNExt(ldnExt);
        data.setCvrFullPubNumDel(numDel);
        data.setCvrFullPubNumIns(numIns);
        data.setMaxNumTrunksUse(maxTrk);
      }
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
      // Any unexpected exception, such as a number parse failure, is reported as the generic error
      // 32012 with no detail data.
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
    // The detail data, such as the duplicate LDN extension, is set only when given. A failed
    // status save is only logged, and the redirect to "9" always runs.
    sessMgr.setLastError(lastErrCode);
    if (addErrMsg != null) {
      sessMgr.setLastErrorData(addErrMsg);
    }
    // Update backend error status and redirect to the standard error page
    try {
      sessMgr.setSubstepStatus("configuration.IntraRgnConfig",
                                Step.ERROR);
      sessMgr.save();
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage());
    }
    redirect("9");
  }
}
