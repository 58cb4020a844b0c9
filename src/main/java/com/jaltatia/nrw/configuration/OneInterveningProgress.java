/*
 * Handles the post from the one-intervening-region page and then derives routes that use two
 * intervening regions. It reads the "remove" and "itvData" parameters, reparses changed route data
 * into the shared inter-region storage, and records removed routes in both directions. It then
 * decides whether a second-level build is needed. A build forms an adjacency table from the
 * one-intervening routes, combines it with the direct-connection table to produce new Intervening
 * routes, and prunes storage entries for two-intervening routes that dropped out. Results are
 * saved as session persistent objects and attributes, the substep is marked complete, and the user
 * is redirected to "0" or "1"; errors go through redirectError to "9".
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

public class OneInterveningProgress extends ProgressBase implements PageViewInterface
{
   /**
    * String-factory keys for the progress lines, which output shows as each stage is reached.
    */
   private static final String TITLE = "Config.OneIntervening.StatusTitle";
   private static final String PROC_DATA = "Config.OneIntervening.ProcData";
   private static final String PROC_SUCC = "Config.OneIntervening.ProcSucc";
   private static final String BUILD_DATA = "Config.TwoIntervening.BuildData";
   private static final String NO_DATA = "Config.TwoIntervening.NoData";
   private static final String BUILD_SUCC = "Config.TwoIntervening.BuildSucc";

   public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

      setTitle (sessMgr.getStringFactory ().get (TITLE));

      // The title is set before init, but output and redirect are used only after init succeeds. A
      // false result ends the request with null.
      if (!init (sessMgr, vCtx))
         return null;

      output (sessMgr.getStringFactory ().get (PROC_DATA));

      // get the route from post
      String pathRm = sessMgr.getPostParameter ("remove");
      String data = sessMgr.getPostParameter ("itvData");

      sessMgr.getLogger ().debug (this,
                                 "Routes Removed: " + pathRm + "\nData: " + data);

      // A null parameter is treated as a malformed post and gives error 32000. An empty string is
      // accepted and means either nothing removed or no route data.
      if (pathRm == null || data == null) {
         redirectError (sessMgr, 32000, null);
         return null;
      }

      // initialize variables
      boolean build2Itv = false;
      String choice = "0";
      Vector itvObjs, result;
      Hashtable storage, direct;
      HashSet rmList;
      Enumeration e;

      itvObjs = (Vector) sessMgr.getPersistentObject ("conf.1InterveningObj");
      // storage maps a source region number string to a Hashtable from destination number string
      // to InterRegion. This method, updateData and buildIndirectRgn all edit this one object, and
      // it is stored back under the same key.
      storage = (Hashtable) sessMgr.getPersistentObject ("conf.interRgnStorageObj");
      // The removed-route set persists between submissions, so removals accumulate. Its entries
      // are route strings in src|inter|dst form.
      rmList = (HashSet) sessMgr.getPersistentObject ("conf.removeList1Obj");
      if (rmList == null)
         rmList = new HashSet();

      try {
         // With no stored one-intervening routes, the posted data is not parsed at all, and
         // control falls through to choice "1" below.
         if (itvObjs.size() != 0) {
            String oldData = sessMgr.getAttribute ("conf.1InterveningData");
            // Reparsing happens only when the posted string differs, ignoring case, from the last
            // saved one. The new list replaces itvObjs, and codec, region 1 and IGAR are written
            // into storage.
            if (oldData == null || !oldData.equalsIgnoreCase (data))
               itvObjs = updateData (data, storage);

            if (pathRm.trim().length() != 0) {
               // Removed routes arrive as colon-separated tokens, each in src|inter|dst form, for
               // example "1|5|4:2|5|7". A token without exactly three parts throws and becomes
               // error 32004.
               StringTokenizer tokens = new StringTokenizer (pathRm.trim(), ":");
               String token, src, dst, inter;
               StringTokenizer routes;
               // retrieves the routes removed
               while (tokens.hasMoreTokens()) {
                  Hashtable dstRgns;
                  token = tokens.nextToken();
                  routes = new StringTokenizer (token, "|");
                  // check the format
                  if (routes.countTokens() != 3)
                     throw new Exception ("Unexpected data encountered: Remove:" +
                                          routes.toString ());
                  src = routes.nextToken ();
                  inter = routes.nextToken ();
                  dst = routes.nextToken ();
                  // Only storage[src][dst] is dropped, and only if src has an entry. The reversed
                  // key pair is left as it is.
                  if (storage.containsKey (src)) {
                     dstRgns = (Hashtable) storage.get (src);
                     dstRgns.remove (dst);
                  }
                  rmList.add (token);
                  // also add the reverse of the route into the removed list
                  token = dst + "|" + inter + "|" + src;
                  rmList.add (token);
               }
               // Any removal forces the two-intervening routes to be rebuilt.
               build2Itv = true;
            }

            sessMgr.storePersistentObject ("conf.1InterveningObj", itvObjs);
            sessMgr.storePersistentObject ("conf.removeList1Obj", rmList);
            sessMgr.storePersistentObject ("conf.interRgnStorageObj", storage);
            sessMgr.setAttribute ("conf.1InterveningData", data);
         }

         // This is checked after the update, so posted data that parses to no routes also lands
         // here. Every indirect entry with a second intervening region is cleared, which covers
         // both the two- and three-region cases, and the redirect choice becomes "1".
         if (itvObjs.size() == 0) {
            choice = "1";
            build2Itv = false;
            // remove every indirect InterRegion that uses 2 or 3 intervening regions
            for (e = storage.elements (); e.hasMoreElements (); ) {
               Hashtable dsts = (Hashtable) e.nextElement ();

               InterRegion inter;
               Enumeration en;
               for (en = dsts.elements (); en.hasMoreElements (); ) {
                  inter = (InterRegion) en.nextElement ();
                  if (!inter.isDirectWAN () && inter.getInterveningRgn (2).trim ().length () != 0)
                     dsts.remove (String.valueOf (inter.getDstRgn ()));
               }
            }
            sessMgr.storePersistentObject ("conf.interRgnStorageObj", storage);
            sessMgr.removeObject ("conf.sumReady");
         }         
         else if (!build2Itv) {
            // check for 2 intervening branches existence
            // and see if the user removed interventing region from the route table
            Vector oldItv = (Vector) sessMgr.getPersistentObject ("conf.2InterveningObj");
            // Changed route data alone does not set build2Itv. A rebuild needs either no stored
            // two-intervening list or conf.build2Itv equal to "yes". If a list exists and the
            // attribute is missing, the NullPointerException is reported as error 32004.
            if (oldItv == null || sessMgr.getAttribute ("conf.build2Itv").
                                     equalsIgnoreCase ("yes"))
               build2Itv = true;
         }

         output (sessMgr.getStringFactory ().get (PROC_SUCC));
      } catch (Exception exc) {
         sessMgr.getLogger ().error (this, exc.getMessage (), exc);
         redirectError (sessMgr, 32004, null);
         return null;
      }

      // NOW we have two intervening regions to process
      if (build2Itv) {
         output (sessMgr.getStringFactory ().get (BUILD_DATA));

         try {
            direct = (Hashtable) sessMgr.getPersistentObject ("conf.directConnectionObj");
            // connTbl is an undirected adjacency table of one-intervening endpoints. A route from
            // 1 to 4 adds "4" to the set for "1" and "1" to the set for "4".
            Hashtable connTbl = new Hashtable ();
            HashSet dstList;

            for (e = itvObjs.elements (); e.hasMoreElements (); ) {
               Intervening route = (Intervening) e.nextElement ();
               String src, dst;
               src = String.valueOf (route.getSrcRgn ());
               dst = String.valueOf (route.getDstRgn ());

               if (!connTbl.containsKey (src)) {
                  dstList = new HashSet ();
                  dstList.add (dst);
                  connTbl.put (src, dstList);
               }
               else {
                  dstList = (HashSet) connTbl.get (src);
                  dstList.add (dst);
               }

               if (!connTbl.containsKey (dst)) {
                  dstList = new HashSet ();
                  dstList.add (src);
                  connTbl.put (dst, dstList);
               }
               else {
                  dstList = (HashSet) connTbl.get (dst);
                  dstList.add (src);
               }
            }

            boolean configIgar;
            try {
               // A missing attribute is reported as error 31010, the same as on the display page.
               configIgar = sessMgr.getAttribute ("ConfigIGAR").
                            equalsIgnoreCase ("yes");
            } catch (NullPointerException exc) {
               sessMgr.getLogger ().error (this, "Failed to get IGAR status - " + exc);
               // redirect to general run-time error
               redirectError (sessMgr, 31010, null);
               return null;
            }

            result = buildIndirectRgn (direct, itvObjs, connTbl, rmList, storage, configIgar);
            // The attribute is reset after every build. A later visit therefore rebuilds only on
            // removals, a missing stored list, or something setting it back to "yes".
            sessMgr.setAttribute ("conf.build2Itv", "no");

            if (result.size() != 0) {
               if (configIgar)
                  updateItvRgns (sessMgr, result);

               // Old routes not found in the new result (matched by indexOf, so by
               // Intervening.equals) lose their storage entry. This happens only if that entry is
               // indirect with region 2 set and region 3 blank, so three-region entries are kept.
               Vector oldItv = (Vector) sessMgr.getPersistentObject ("conf.2InterveningObj");
               if (oldItv != null) {
                  for (e = oldItv.elements(); e.hasMoreElements(); ) {
                     Intervening itv = (Intervening) e.nextElement ();
                     if (result.indexOf (itv) == -1) {
                        Hashtable dstRgns = (Hashtable) storage.get (String.valueOf (itv.getSrcRgn ()));
                        String dstNum = String.valueOf (itv.getDstRgn ());
                        InterRegion inter;
                        if (dstRgns != null &&
                            (inter = (InterRegion) dstRgns.get (dstNum)) != null &&
                            !inter.isDirectWAN () &&
                            inter.getInterveningRgn (2).trim().length () != 0 &&
                            inter.getInterveningRgn (3).trim().length () == 0)
                           dstRgns.remove (dstNum);
                     }
                  }
               }

               // conf.build3Itv is set to "yes" only when at least one route was built.
               sessMgr.setAttribute ("conf.build3Itv", "yes");
               output (sessMgr.getStringFactory ().get (BUILD_SUCC));
            }
            else {
               // clear the remaining 2 and 3 intervening regions values
               for (e = storage.elements (); e.hasMoreElements (); ) {
                  Hashtable dsts = (Hashtable) e.nextElement ();

                  InterRegion inter;
                  Enumeration en;
                  for (en = dsts.elements (); en.hasMoreElements (); ) {
                     inter = (InterRegion) en.nextElement ();
                     if (!inter.isDirectWAN () &&inter.getInterveningRgn (2).trim ().length () != 0)
                        dsts.remove (String.valueOf (inter.getDstRgn ()));
                  }
               }
               output (sessMgr.getStringFactory ().get (NO_DATA));
            }

            // The result is stored even when it is empty, and connTbl is kept as conf.1ItvTblObj.
            sessMgr.storePersistentObject ("conf.2InterveningObj", result);
            sessMgr.storePersistentObject ("conf.1ItvTblObj", connTbl);
            sessMgr.storePersistentObject ("conf.interRgnStorageObj", storage);
         } catch (Exception exc) {
            sessMgr.getLogger ().error (this, "Failed to build connections with 2 interventing region: " + exc.getMessage(), exc);
            // Dropping the stored list means a later submission sees oldItv as null and rebuilds.
            sessMgr.removePersistentObject ("conf.2InterveningObj");
            redirectError (sessMgr, 32005, null);
            return null;
         }
      }
      else
         sessMgr.setAttribute ("conf.build3Itv", "no");

      try {
         // Failures here and in the status update are only logged, and the redirect still takes
         // place.
         sessMgr.savePersistentObjects ();
      } catch (Exception e1) {
         sessMgr.getLogger ().error (this, e1.getMessage ());
      }

      // set page status:
      try {
         sessMgr.setSubstepStatus ("configuration.Intervening", Step.COMPLETE);
         sessMgr.save ();
      } catch (Exception e2) {
         sessMgr.getLogger ().error (this, e2.getMessage ());
      }

      // and redirect to next page
      redirect (choice);
      return null;
   }

   private Vector updateData (String data, Hashtable storage)
      throws Exception {
      // Entries are colon-separated, each "src|inter|dst$codec" or "src|inter|dst$codec$IGAR", for
      // example "1|5|4$2:3|5|6$3$y". A wrong part count or a number that parseInt rejects throws,
      // and the caller reports it as error 32004. Empty data yields an empty Vector.
      StringTokenizer tokens = new StringTokenizer (data.trim(), ":");
      Vector result = new Vector();
      String connection, codec, inter;
      StringTokenizer params;
      StringTokenizer routes;
      String src, dst;
      Hashtable interRgns;
      InterRegion interRgn;

      while (tokens.hasMoreTokens()) {
         params = new StringTokenizer (tokens.nextToken(), "$");
         // check if IGAR data is also there
         int num = params.countTokens();
         if (num != 2 && num != 3) {
            throw new Exception ("Unexpected data encountered: Codec Data: " +
                                 params.toString ());
         }
         connection = params.nextToken();
         codec = params.nextToken();
         routes = new StringTokenizer (connection, "|");
         // check the format
         if (routes.countTokens() != 3)
            throw new Exception ("Unexpected data encountered: Route: " +
                                 routes.toString ());
         src = routes.nextToken ();
         inter = routes.nextToken ();
         dst = routes.nextToken ();
         Intervening tmp = new Intervening (Integer.parseInt (src),
                                            Integer.parseInt (dst),
                                            Integer.parseInt (codec),
                                            Integer.parseInt (inter));
         // Keys are read back from the built Intervening rather than taken from the parsed
         // strings, so storage uses whatever source and destination it reports.
         src = String.valueOf (tmp.getSrcRgn ());
         dst = String.valueOf (tmp.getDstRgn ());
         // store the data into the inter region structure
         if (!storage.containsKey (src)) {
            interRgns = new Hashtable ();
            storage.put (src, interRgns);
         }
         interRgns = (Hashtable) storage.get (src);
         // A missing entry is created with a null third argument. An existing entry keeps its
         // other fields and only has the codec set, the indirect marker and intervening region 1
         // overwritten.
         if (!interRgns.containsKey (dst)) {
            interRgn = new InterRegion (Integer.parseInt (src),
                                        Integer.parseInt (dst),
                                        null);
            interRgns.put (dst, interRgn);
         }

         interRgn = (InterRegion) interRgns.get (dst);
         interRgn.setCodecSet (String.valueOf (tmp.getCodecSet ()));
         interRgn.setDirectWAN (false);
         interRgn.setInterveningRgn (1, tmp.getInterveningRgn (1));

         // IGAR is copied only for three-part entries. A two-part entry leaves any IGAR already on
         // the storage entry.
         if (num == 3) {
            tmp.setIGAR (params.nextToken ());
            interRgn.setIGAR(tmp.getIGAR ());
         }

         // add the decoded data into a vector
         result.addElement (tmp);
      }
      // sort the vector for easy manipulation
      Collections.sort (result);
      return result;
   }

   // purpose: building secondary intervening regions
   private Vector buildIndirectRgn (Hashtable direct, Vector itvList,
                                    Hashtable itvDstTbl, HashSet rmList,
                                    Hashtable storage, boolean confIgar) {
      // Holds the toString of each route already added, so the same route reached from different
      // one-intervening routes is added once.
      HashSet tmpResult = new HashSet();
      Vector result = new Vector();
      Enumeration e;
      String src, dst, medium, tmpDst, tmpPath, nSrc, nDst;
      Hashtable conns;
      Intervening route, tmpConn;
      InterRegion tmpRgn;
      int tmpMed, tmpSrc, newDst;

      // Each one-intervening route src, medium, dst is extended past dst. Every region directly
      // connected to dst becomes a candidate destination, with medium as the first intervening
      // region and dst as the second.
      for (e = itvList.elements (); e.hasMoreElements (); ) {
         route = (Intervening) e.nextElement ();
         src = String.valueOf (route.getSrcRgn ());
         dst = String.valueOf (route.getDstRgn ());
         medium = route.getInterveningRgns ();

         // build the regions for both directions
         for (int i = 0; i < 2; i++) {
            // note: the destination of the 1 intervening connection becomes
            // the second intervening region of the new connection
            HashSet routes = (HashSet) direct.get (src);
            HashSet targets = (HashSet) direct.get (dst);
            HashSet inDsts = (HashSet) itvDstTbl.get (src);
            Iterator n;
            tmpSrc = Integer.parseInt (src);
            // For example, take route 1 via 5 to 4 with direct["4"] = {"6"}. Region 6 is kept only
            // if it is not 1, is not directly connected to 1, and is not already a one-intervening
            // partner of 1; a null partner set skips all candidates.
            n = targets.iterator ();
            while (n.hasNext ()) {
               tmpDst = (String) n.next ();
               // skip the source itself, regions directly connected to the
               // source, and regions already reached through one intervening region
               if (!tmpDst.equals (src) &&
                   !routes.contains (tmpDst) &&
                   inDsts != null &&
                   !inDsts.contains (tmpDst)) {
                  // skip when the connection to the new destination uses PSTN
                  tmpMed = Integer.parseInt (dst);
                  newDst = Integer.parseInt (tmpDst);
                  // The dst to tmpDst link is read with the smaller number as the outer key, so
                  // regions 6 and 4 read storage["4"]["6"]. A missing entry throws and aborts the
                  // whole build as error 32005.
                  nSrc = String.valueOf (Math.min (tmpMed, newDst));
                  nDst = String.valueOf (Math.max (tmpMed, newDst));
                  conns = (Hashtable) storage.get (nSrc);
                  tmpRgn = (InterRegion) conns.get (nDst);
                  if (!tmpRgn.getCodecSet ().equalsIgnoreCase ("pstn")) {
                     // the format: medium|dst|tmpDst
                     tmpPath = medium + "|" + dst + "|" + tmpDst;
                     // The candidate path medium|dst|tmpDst, for example "5|4|6", is compared with
                     // the removed route strings, and a match drops the candidate.
                     if (!rmList.contains (tmpPath)) {
                        tmpRgn = null;
                        // The codec set for the new route comes from the src to tmpDst entry,
                        // again keyed with the smaller number first. tmpRgn stays null when there
                        // is no such entry.
                        nSrc = String.valueOf (Math.min (tmpSrc, newDst));
                        nDst = String.valueOf (Math.max (tmpSrc, newDst));
                        if (storage.containsKey (nSrc)) {
                           conns = (Hashtable) storage.get (nSrc);
                           if (conns.containsKey (nDst))
                              tmpRgn = (InterRegion) conns.get (nDst);
                        }

                        try {
                           // use the stored codec set of the connection; if
                           // there is none, fall back to codec set 2
                           tmpConn = new Intervening (tmpSrc,
                                                      newDst,
                                                      Integer.parseInt (tmpRgn.getCodecSet ()),
                                                      Integer.parseInt (medium),
                                                      tmpMed);
                           if (confIgar)
                              tmpConn.setIGAR(tmpRgn.getIGAR ());
                        } catch (Exception exception) {
                           // A null tmpRgn, or a codec set that parseInt rejects, lands here.
                           tmpConn = new Intervening (tmpSrc,
                                                      newDst,
                                                      2,
                                                      Integer.parseInt (medium),
                                                      tmpMed);
                           // leave IGAR empty
                           if (confIgar)
                              tmpConn.setIGAR ("");
                        }
                        if (tmpResult.add (tmpConn.toString ()))
                           result.addElement (tmpConn);
                     }
                  }
               }
            }
            // this is to process the reverse connection
            src = String.valueOf (route.getDstRgn ());
            dst = String.valueOf (route.getSrcRgn ());
         }
      }
      // sort the results vector
      Collections.sort (result);

      return result;
   }
   
   /**
    * Runs only with IGAR configuration on and a non-empty result. Both ends need a non-blank
    * incoming LDN extension, otherwise IGAR is forced to "n". A region missing from the
    * intra-region table throws, which the caller reports as error 32005.
    */
   private void updateItvRgns (SessionManager sessMgr, Vector itvList)
      throws Exception {
      Hashtable netRgns = (Hashtable)sessMgr.
                          getPersistentObject ("conf.intraRgnStorageObj");

      Enumeration e;
      for (e = itvList.elements (); e.hasMoreElements (); ) {
         Intervening itv = (Intervening) e.nextElement ();
         IntraRgn srcRgn = (IntraRgn) netRgns.get (
                           String.valueOf (itv.getSrcRgn ()));
         IntraRgn dstRgn = (IntraRgn) netRgns.get (
                           String.valueOf (itv.getDstRgn ()));

         if (srcRgn.getIncomingLDNExt ().trim ().length () != 0 &&
             dstRgn.getIncomingLDNExt ().trim ().length () != 0) {
            // default IGAR to y when it is not set
            if (itv.getIGAR ().trim ().length () == 0)
               itv.setIGAR("y");
            itv.setIgarParamExist (true);
         }
         else {
            itv.setIGAR ("n");
            itv.setIgarParamExist (false);
         }
      }
   }

   /**
    * Callers return null right after this. A failure to save the ERROR status is only logged, and
    * the redirect to "9" still happens.
    */
   private void redirectError (SessionManager sessMgr, int lastErrCode,
                               String addErrMsg) {
      // set last error code:
      sessMgr.setLastError (lastErrCode);
      if (addErrMsg != null)
         sessMgr.setLastErrorData(addErrMsg);

      // set page status:
      try {
         sessMgr.setSubstepStatus ("configuration.Intervening", Step.ERROR);
         sessMgr.save();
      } catch (Exception e2) {
         sessMgr.getLogger ().error (this, e2.getMessage ());
      }

      // redirect user: set to redirect
      redirect ("9");
   }
}
