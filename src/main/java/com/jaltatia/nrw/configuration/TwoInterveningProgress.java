/*
 * Processes a configuration page post carrying routes that cross two intervening regions, plus the
 * routes the user chose to remove, and keeps the session's region storage in step with them.
 * process reads both post fields and reparses the route text through updateData when it changed,
 * which rebuilds the route list and writes each route into the shared InterRegion storage table.
 * It records removed routes in both directions, then decides whether to derive routes over three
 * intervening regions with buildIndirectRgn, applying IGAR flags through updateItvRgns. State
 * passes between requests as session persistent objects and attributes under "conf." keys. Every
 * failure goes through redirectError, which marks the substep as failed and redirects to page "9".
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.InterRegion;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class TwoInterveningProgress extends ProgressBase implements PageViewInterface {
  /**
   * Keys resolved through the session's string factory for progress messages; the three build
   * messages come from the ThreeIntervening key group.
   */
  private static final String TITLE       = "Config.TwoIntervening.StatusTitle";
  private static final String PROC_DATA   = "Config.TwoIntervening.ProcData";
  private static final String PROC_SUCC   = "Config.TwoIntervening.ProcSucc";
  private static final String BUILD_DATA  = "Config.ThreeIntervening.BuildData";
  private static final String NO_DATA      = "Config.ThreeIntervening.NoData";
  private static final String BUILD_SUCC   = "Config.ThreeIntervening.BuildSucc";
  
  /**
   * Returns null on every path; the actual outcome is the redirect, either choice "0" or "1" on
   * success, or "9" via redirectError.
   */
  public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
    setTitle(sessMgr.getStringFactory().get(TITLE));
    if (!init(sessMgr, vCtx)) return null;
    
    output(sessMgr.getStringFactory().get(PROC_DATA));
    String pathRm   = sessMgr.getPostParameter("remove");
    String data     = sessMgr.getPostParameter("itvData");
    sessMgr.getLogger().debug(this, "Routes Removed: " + pathRm + "\nData: " + data);
    // Only absent fields are rejected here (error 32000); empty strings pass and mean no removals
    // or no routes.
    if (pathRm == null || data == null) {
      redirectError(sessMgr, 32000, null);
      return null;
    }
    String            choice        = "0";
    boolean           build3Itv     = false;
    Vector            itvObjs       = (Vector) sessMgr.getPersistentObject("conf.2InterveningObj");    
    Hashtable         storage       = (Hashtable) sessMgr.getPersistentObject("conf.interRgnStorageObj");
    HashSet           rmList        = (HashSet) sessMgr.getPersistentObject("conf.removeList2Obj");
    // The removal list accumulates across requests, so it is created empty only the first time.
    if (rmList == null) rmList = new HashSet();
    try {
      // Need to do re-processing?
      if (itvObjs.size() != 0) {
        // Reprocess data? Get previous data and compare with the new data
        String oldData = sessMgr.getAttribute("conf.2InterveningData");
        // Reparses only when the posted text differs from the last one ignoring case; otherwise
        // the stored route vector is reused, so storage is not rewritten for an unchanged post.
        if (oldData == null || !oldData.equalsIgnoreCase(data)) itvObjs = updateData(data, storage);
        // Are there connections to remove?
        if (pathRm.trim().length() != 0) {
          // Parse the paths to remove
          StringTokenizer tokens = new StringTokenizer(pathRm.trim(), ":");
          while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            // Parse the route
            StringTokenizer routes = new StringTokenizer(token, "|");
            // Any malformed entry throws, and the catch below reports it as error 32006 without
            // storing anything from this request.
            if (routes.countTokens() != 3) throw new Exception("Unexpected data encountered: Remove:" + routes.toString());
            String src = routes.nextToken();
            // Parse the intervening regions
            StringTokenizer itvRgns = new StringTokenizer(routes.nextToken(), "-");
            String dst = routes.nextToken();
            if (itvRgns.countTokens() != 2) throw new Exception("Unexpected data encountered: Intervening: " + itvRgns.toString());
            String itv1 = itvRgns.nextToken();
            String itv2 = itvRgns.nextToken();
            // Remove from storage
            if (storage.containsKey(src)) ((Hashtable) storage.get(src)).remove(dst);
            // Create final removal list
            rmList.add(token);
            // The reversed form is also recorded, e.g. "3|5-7|9" adds "9|7-5|3", so later path
            // checks match the route from either end.
            token = dst + "|" + itv2 + "-" + itv1 + "|" + src;
            rmList.add(token);
          }
          // Any non-blank removal list forces the three-region routes to be rebuilt, since removed
          // paths may have fed them.
          build3Itv = true;
        }
        // Store data
        sessMgr.storePersistentObject("conf.2InterveningObj", itvObjs);
        sessMgr.storePersistentObject("conf.removeList2Obj", rmList);
        sessMgr.storePersistentObject("conf.interRgnStorageObj", storage);
        sessMgr.setAttribute("conf.2InterveningData", data);
      }
      // Anything left in the list?
      if (itvObjs.size() == 0) {
        // Remove 3 region interventing data
        build3Itv = false;
        // Remove unnecessary entries in the storage object
        Enumeration e1 = storage.elements();
        while (e1.hasMoreElements()) {
          Hashtable dsts = (Hashtable) e1.nextElement();
          Enumeration e2 = dsts.elements();
          while (e2.hasMoreElements()) {
            InterRegion inter = (InterRegion) e2.nextElement();
            // Purges entries that are not direct WAN and have a non-blank third intervening
            // region, i.e. routes derived over three regions.
            if (!inter.isDirectWAN() && inter.getInterveningRgn(3).trim().length() != 0) dsts.remove(String.valueOf(inter.getDstRgn()));
          }
        }
        sessMgr.storePersistentObject("conf.interRgnStorageObj", storage);
        sessMgr.removeObject("conf.sumReady");
        choice = "1";
      } else {
        // Ask to rebuild 3 interventing regions data?
        if (build3Itv) {
          // Do nothing for now. Build it after storing this data block
        } else {
          // A 3 intervening region list exists and we haven't rebuilt it yet?
          if (sessMgr.getPersistentObject("conf.3InterveningObj") != null  && !sessMgr.getAttribute("conf.build3Itv").equalsIgnoreCase("yes")) build3Itv = false;
          else build3Itv = true;
        }
      }
      // Succeeded in storing data
      output(sessMgr.getStringFactory().get(PROC_SUCC));
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage(), e);
      redirectError(sessMgr, 32006, null);
      return null;
    }
    if (build3Itv) {
      // Create intervening data list
      output(sessMgr.getStringFactory().get(BUILD_DATA));
      try {
        // Create the connectivity table
        Hashtable connTbl = new Hashtable();
        Enumeration e = itvObjs.elements();
        while (e.hasMoreElements()) {
          Intervening route = (Intervening) e.nextElement();
          String src = String.valueOf(route.getSrcRgn());
          String dst = String.valueOf(route.getDstRgn());
          if (!connTbl.containsKey(src)) {
            HashSet dstList = new HashSet();
            dstList.add(dst);
            connTbl.put(src, dstList);
          } else ((HashSet) connTbl.get(src)).add(dst);
          if (!connTbl.containsKey(dst)) {
            HashSet dstList = new HashSet();
            dstList.add(src);
            connTbl.put(dst, dstList);
          } else ((HashSet) connTbl.get(dst)).add(src);
        }
        // Check whether IGAR is configured
        boolean configIgar = false;
        try {
          // A missing "ConfigIGAR" attribute throws here and is reported as error 31010 rather
          // than treated as "no".
          configIgar = sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
        } catch (NullPointerException npe) {
          sessMgr.getLogger().error(this, "Failed to get IGAR status - " + npe);
          redirectError(sessMgr, 31010, null);
          return null;
        }
        // Build intervening regions data
        Hashtable direct   = (Hashtable) sessMgr.getPersistentObject("conf.directConnectionObj");
        Hashtable connTbl1 = (Hashtable) sessMgr.getPersistentObject("conf.1ItvTblObj");
        HashSet remove1    = (HashSet) sessMgr.getPersistentObject("conf.removeList1Obj");
        Vector result = buildIndirectRgn(direct, itvObjs, connTbl1, connTbl, remove1, rmList, storage, configIgar);
        // Reset before inspecting the result so a later visit without removals reuses the list
        // built now.
        sessMgr.setAttribute("conf.build3Itv", "no");
        if (result.size() != 0) {
          //Setup IGAR data if allowed
          if (configIgar) updateItvRgns(sessMgr, result);
          // Remove routes over 3 interventing regions that are not valid
          Vector oldItv = (Vector) sessMgr.getPersistentObject("conf.3InterveningObj");
          // Old three-region routes missing from the new result lose their storage entry, but only
          // when that entry has a third and no fourth intervening region; matching relies on
          // Intervening equality through indexOf.
          if (oldItv != null) {
            e = oldItv.elements();
            while (e.hasMoreElements()) {
              Intervening itv = (Intervening) e.nextElement();
              if (result.indexOf(itv) == -1) {
                Hashtable dstRgns = (Hashtable) storage.get(String.valueOf(itv.getSrcRgn()));
                String dstNum = String.valueOf(itv.getDstRgn());
                InterRegion inter;
                if ((dstRgns != null && (inter = (InterRegion) dstRgns.get(dstNum)) != null) && 
                    !inter.isDirectWAN() && 
                    inter.getInterveningRgn(3).trim().length() != 0 &&
                    inter.getInterveningRgn(4).trim().length() == 0) dstRgns.remove(dstNum);
              }
            }
          }
          
          // Tells the following step that routes over four intervening regions should be built
          // from this result.
          sessMgr.setAttribute("conf.build4Itv", "yes");
          output(sessMgr.getStringFactory().get(BUILD_SUCC));
        } else {
          // Remove unnecessary entries in the storage object
          e = storage.elements();
          while (e.hasMoreElements()) {
            Hashtable dsts = (Hashtable) e.nextElement();
            Enumeration e2 = dsts.elements();
            while (e2.hasMoreElements()) {
              InterRegion inter = (InterRegion) e2.nextElement();
              if (!inter.isDirectWAN() && inter.getInterveningRgn(3).trim().length() != 0) dsts.remove(String.valueOf(inter.getDstRgn()));
            }
          }
          output(sessMgr.getStringFactory().get(NO_DATA));
        }
        // Store data
        sessMgr.storePersistentObject("conf.3InterveningObj", result);
        sessMgr.storePersistentObject("conf.2ItvTblObj", connTbl);
        sessMgr.storePersistentObject("conf.interRgnStorageObj", storage);
      } catch (Exception e) {
        sessMgr.getLogger().error(this, "Failed to build connections with 3 interventing region: " + e.getMessage(), e);
        // Discard the 3 intervening region data
        sessMgr.removePersistentObject("conf.3InterveningObj");
        redirectError(sessMgr, 32007, null);
        return null;
      }
    } else {
      // There are not route data that intervene over 3 regions OR no removals by the user, still set this flag to "no"
      sessMgr.setAttribute("conf.build4Itv", "no");
    }  
    // Save persistent objects
    try {
      // Save failures are only logged; the page still completes and redirects.
      sessMgr.savePersistentObjects();
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage());
    }
    // Store the progress
    try {
      // Marks this substep complete before redirecting; failures here are also only logged.
      sessMgr.setSubstepStatus("configuration.Intervening", Step.COMPLETE);
      sessMgr.save();
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage());
    } 
    // Proceed to the next page
    redirect(choice);
    return null;
  }

  /**
   * Parses ":"-separated entries of the form "src|itv1-itv2|dst$codec" with an optional "$igar"
   * part into Intervening objects, and updates storage to match. For "3|5-7|9$2$y" it creates
   * Intervening(3, 9, 2, 5, 7) and sets storage["3"]["9"] to codec "2", not direct WAN,
   * intervening regions 5 and 7, IGAR "y". Non-numeric parts make Integer.parseInt throw, which
   * process reports as 32006. The result is sorted by Intervening's natural order.
   */
  private Vector updateData(String data, Hashtable storage) throws Exception {
    // Parse the data
    StringTokenizer tokens = new StringTokenizer(data.trim(), ":");
    Vector result = new Vector();
    while (tokens.hasMoreTokens()) {
      StringTokenizer params = new StringTokenizer(tokens.nextToken(), "$");
      int num = params.countTokens();
      if (num != 2 && num != 3) throw new Exception("Unexpected data encountered: Codec Data: " + params.toString());
      String connection = params.nextToken();
      String codec      = params.nextToken();
      StringTokenizer routes = new StringTokenizer(connection, "|");
      if (routes.countTokens() != 3) throw new Exception("Unexpected data encountered: Route: " + routes.toString());
      String src = routes.nextToken();
      // Parse the intervening regions
      StringTokenizer itvRgns = new StringTokenizer(routes.nextToken(), "-");
      String dst = routes.nextToken();
      if (itvRgns.countTokens() != 2) throw new Exception("Unexpected data encountered: Intervening: " + itvRgns.toString());
      String itv1 = itvRgns.nextToken();
      String itv2 =  itvRgns.nextToken();
      // Create tmp representation 
      Intervening tmp = new Intervening(Integer.parseInt(src), Integer.parseInt(dst), Integer.parseInt(codec), Integer.parseInt(itv1), Integer.parseInt(itv2));
      // Need to update table?
      src = String.valueOf(tmp.getSrcRgn());
      dst = String.valueOf(tmp.getDstRgn());
      if (!storage.containsKey(src)) {
        Hashtable interRgns = new Hashtable();
        storage.put(src, interRgns);
      }
      Hashtable interRgns = (Hashtable) storage.get(src);
      if (!interRgns.containsKey(dst)) {
        // A new entry is created with a null third argument; the fields below then overwrite
        // codec, direct flag and the first two intervening regions of new and existing entries
        // alike.
        InterRegion interRgn = new InterRegion(Integer.parseInt(src), Integer.parseInt(dst), null);
        interRgns.put(dst, interRgn);
      } 
      InterRegion interRgn = (InterRegion) interRgns.get(dst);
      interRgn.setCodecSet(String.valueOf(tmp.getCodecSet()));
      interRgn.setDirectWAN(false);
      interRgn.setInterveningRgn(1, tmp.getInterveningRgn(1));
      interRgn.setInterveningRgn(2, tmp.getInterveningRgn(2));
      // Setup IGAR data
      if (num == 3) {
        tmp.setIGAR(params.nextToken());
        interRgn.setIGAR(tmp.getIGAR());
      }
      result.addElement(tmp);
    }
    Collections.sort(result);
    return result;
  }
  
  /**
   * Extends each two-intervening route by one more hop to derive routes over three intervening
   * regions. For route src, itv1, itv2, dst and every region tmpDst directly connected to dst, it
   * yields src to tmpDst with itv1, itv2 and dst as intervening regions, unless that target is
   * filtered out. Each route is processed twice, once from each end. Duplicates are dropped by
   * comparing toString values, and the result is sorted.
   */
  private Vector buildIndirectRgn(Hashtable direct, Vector itvList, Hashtable itvDstTbl1, Hashtable itvDstTbl2, HashSet rmList1, HashSet rmList2, Hashtable storage, boolean confIgar) {
    HashSet tmpResult = new HashSet();
    Vector result = new Vector();
    Enumeration e = itvList.elements();
    while (e.hasMoreElements()) {
      Intervening route = (Intervening) e.nextElement();
      String src = String.valueOf(route.getSrcRgn());
      String dst = String.valueOf(route.getDstRgn());
      String itv1 = route.getInterveningRgn(1);
      String itv2 = route.getInterveningRgn(2);
      for (int idx = 0; idx < 2; idx++) {
        HashSet             routes =  (HashSet) direct.get(src);
        HashSet             targets = (HashSet) direct.get(dst);
        HashSet              inDsts1 = (HashSet) itvDstTbl1.get(src);
        HashSet              inDsts2 = (HashSet) itvDstTbl2.get(src);
        int                  tmpSrc = Integer.parseInt(src);
        Iterator iter = targets.iterator();
        while (iter.hasNext()) {
          String tmpDst = (String) iter.next();
          // Can we really route such connection?
          if (tmpDst.equals(src) ||
              routes.contains(tmpDst) ||
              inDsts1 == null || inDsts1.contains(tmpDst) ||
              inDsts2 == null || inDsts2.contains(tmpDst)) continue;
          int tmpMed = Integer.parseInt(dst);
          int newDst = Integer.parseInt(tmpDst);
          // Do we need to use a pstn region to get from tmpMed to tmpDst?
          String nSrc = String.valueOf(Math.min(tmpMed, newDst));
          String nDst = String.valueOf(Math.max(tmpMed, newDst));
          Hashtable conns = (Hashtable) storage.get(nSrc);
          if (((InterRegion) conns.get(nDst)).getCodecSet().equalsIgnoreCase("pstn")) continue;
          // Check to see if this route was removed by the user
          String tmpPath1 = itv2 + "|" + dst + "|" + tmpDst;
          String tmpPath2 = itv1 + "|" + itv2 + "-" + dst + "|" + tmpDst;
          if (rmList1.contains(tmpPath1) || rmList2.contains(tmpPath2)) continue;
          // Look up the stored connection between source and new destination
          InterRegion tmpRgn = null;
          // The codec and IGAR of the new route come from any stored src to tmpDst connection,
          // again in min/max order.
          nSrc = String.valueOf(Math.min(tmpSrc, newDst));
          nDst = String.valueOf(Math.max(tmpSrc, newDst));
          if (storage.containsKey(nSrc)) {
            conns = (Hashtable) storage.get(nSrc);
            if (conns.containsKey(nDst)) tmpRgn = (InterRegion) conns.get(nDst);
          }
          Intervening tmpConn;
          try {
            tmpConn = new Intervening(tmpSrc, newDst, Integer.parseInt(tmpRgn.getCodecSet()), Integer.parseInt(itv1), Integer.parseInt(itv2), tmpMed);
            if (confIgar) tmpConn.setIGAR(tmpRgn.getIGAR());
          } catch (Exception ex) {
            // When there is no stored connection or its codec is not numeric, the route falls back
            // to codec set 2 and an empty IGAR value.
            tmpConn = new Intervening(tmpSrc, newDst, 2, Integer.parseInt(itv1), Integer.parseInt(itv2), tmpMed);
            if (confIgar) tmpConn.setIGAR("");
          }
          if (tmpResult.add(tmpConn.toString())) result.addElement(tmpConn);
        }
        // Second pass walks the same route from the other end, e.g. 3|5-7|9 becomes source 9,
        // destination 3, intervening 7 then 5.
        src = String.valueOf(route.getDstRgn());
        dst = String.valueOf(route.getSrcRgn());
        itv1 = route.getInterveningRgn(2);
        itv2 = route.getInterveningRgn(1);
      }
    }
    Collections.sort(result);
    return result;
  }
  
  /**
   * Sets IGAR on each derived route from the intra-region storage: when both end regions have a
   * non-blank incoming LDN extension, an unset value defaults to "y" and the parameter is marked
   * present; otherwise IGAR is forced to "n" and marked absent. Any exception propagates to the
   * caller's catch.
   */
  private void updateItvRgns(SessionManager sessMgr, Vector itvList) throws Exception {
    Hashtable netRgns = (Hashtable) sessMgr.getPersistentObject("conf.intraRgnStorageObj");
    Enumeration e = itvList.elements();
    while (e.hasMoreElements()) {
      Intervening itv = (Intervening) e.nextElement();
      IntraRgn srcRgn = (IntraRgn) netRgns.get(String.valueOf(itv.getSrcRgn()));
      IntraRgn dstRgn = (IntraRgn) netRgns.get(String.valueOf(itv.getDstRgn()));
      // Do both sites have IGAR data?
      if (srcRgn.getIncomingLDNExt().trim().length() != 0 && dstRgn.getIncomingLDNExt().trim().length() != 0) {
        // By default, activate IGAR if both sites have a valid IGAR prefix, otherwise set to not allow
        if (itv.getIGAR().trim().length() == 0) itv.setIGAR("y");
        itv.setIgarParamExist(true);
      }
      else {
        itv.setIGAR("n");
        itv.setIgarParamExist(false);
      }
    }
  }
  
  /**
   * Records the error code and optional detail, marks the substep as failed, and redirects to page
   * "9"; a failed save is only logged and the redirect still happens. Callers return right after
   * this.
   */
  private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg) {
    sessMgr.setLastError(lastErrCode);
    if (addErrMsg != null) sessMgr.setLastErrorData(addErrMsg);
    // Store the progress
    try {
      sessMgr.setSubstepStatus("configuration.Intervening", Step.ERROR);
      sessMgr.save();
    } catch (Exception e) {
      sessMgr.getLogger().error(this, e.getMessage());
    }
    redirect("9");
  }
}
