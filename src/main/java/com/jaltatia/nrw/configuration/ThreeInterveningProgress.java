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

/**
 * Takes the posted 3-intervening routes and removals, updates the inter-region storage, then
 * builds routes with four intervening regions. It redirects with choice "0" or "1", or with "9" on
 * error.
 */
public class ThreeInterveningProgress extends ProgressBase
										implements PageViewInterface {
										
	private static final String TITLE = "Config.ThreeIntervening.StatusTitle";
	private static final String PROC_DATA = "Config.ThreeIntervening.ProcData";
	private static final String PROC_SUCC = "Config.ThreeIntervening.ProcSucc";
	private static final String BUILD_DATA = "Config.FourIntervening.BuildData";
	private static final String NO_DATA = "Config.FourIntervening.NoData";
	private static final String BUILD_SUCC = "Config.FourIntervening.BuildSucc";
	
	public String process(SessionManager sessMgr,
						  HttpServletRequest req,
						  Context vCtx) {
		// Stays "0" unless there are no 3-intervening connections, which selects next state "1".
		String choice = "0"; // choice to be pass to the parent state
		setTitle(sessMgr.getStringFactory().get(TITLE)); // set the title
		if(!init(sessMgr, vCtx)) return null;

		// data post to the page and process them if any
		output(sessMgr.getStringFactory().get(PROC_DATA));
		String pathRm = sessMgr.getPostParameter("remove");
		String data = sessMgr.getPostParameter("itvData");
		sessMgr.getLogger().debug(this, "Routes Removed: " + pathRm + "\nData: "
																+ data);

		// Both fields must be posted, even if empty. Otherwise the result is error 32000.
		if ((pathRm != null) && (data != null)) {

			Vector itvObjs =
				(Vector)sessMgr.getPersistentObject("conf.3InterveningObj");
			Hashtable storage =
				(Hashtable)sessMgr.getPersistentObject("conf.interRgnStorageObj");
			HashSet rmList =
				(HashSet)sessMgr.getPersistentObject("conf.removeList3Obj");
			boolean build4Itv = false;

			// On the first pass no removal list is stored yet.
			if (rmList == null) rmList = new HashSet();

			try {

				// check if the data is empty for any case
				if (itvObjs.size() != 0) {
					String oldData = sessMgr.getAttribute("conf.3InterveningData");
					// Unchanged data, ignoring case, keeps the stored vector and skips reparsing.
					if ((oldData == null) || (!oldData.equalsIgnoreCase(data))) {
						// the received data is the bootstrap or the data has
						// been modified
						itvObjs = updateData(data, storage);
					}

					// check and process data from removed connection list
					if (pathRm.trim().length() != 0) {
						// remove the connections in the list
						StringTokenizer tokens = new StringTokenizer(pathRm.trim(), ":");
						// Each token has the form src|a-b-c|dst, e.g. "5|1-2-3|7". Its reverse
						// "7|3-2-1|5" is also recorded, so later stages exclude the path in either
						// direction.
						while (tokens.hasMoreTokens()) {
							String token = tokens.nextToken();
							StringTokenizer routes = new StringTokenizer(token, "|");
							if (routes.countTokens() != 3) {
								throw new Exception("Unexpected data " +
								"encountered: Remove:" + routes.toString());
							}
							String src = routes.nextToken();
							StringTokenizer itvRgns = new StringTokenizer(
												routes.nextToken(), "-");
							String dst = routes.nextToken();
							if (itvRgns.countTokens() != 3) {
								throw new Exception("Unexpected data " +
								"encountered: Intervening: " + itvRgns.toString());
							}
							String itv1 = itvRgns.nextToken();
							String itv2 = itvRgns.nextToken();
							String itv3 = itvRgns.nextToken();

							// remove selected item directly from the storage
							if (storage.containsKey(src)) {
								((Hashtable)storage.get(src)).remove(dst);
							}

							// add user selected item to removed list
							rmList.add(token); // user selected items
							// remove opposite direction list as result
							token = dst + "|" + itv3 + "-" + itv2 + "-" +
									itv1 + "|" + src; // reverse direction
							rmList.add(token);
						}

						// set flag to rebuild 4-itv routes
						build4Itv = true;
					}

					sessMgr.storePersistentObject(
							"conf.3InterveningObj", itvObjs);
					sessMgr.storePersistentObject(
							"conf.removeList3Obj", rmList);
					sessMgr.storePersistentObject(
							"conf.interRgnStorageObj", storage);
					// The raw string is kept so that an identical post next time skips updateData.
					sessMgr.setAttribute("conf.3InterveningData", data);
				}

				// There are no connections with 3 intervening regions,
				// so no 4-itv routes are built and the next state is chosen.
				if (itvObjs.size() == 0) {
					// With no 3-intervening routes no 4-intervening route can be built. Stored
					// ones that are indirect and carry a fourth region are dropped.
					build4Itv = false;
					// remove indirect connections that have passed through
					// four intervening point of connections
					Enumeration e = storage.elements();
					while(e.hasMoreElements()) {
						Hashtable dsts = (Hashtable)e.nextElement();
						Enumeration en = dsts.elements();
						while (en.hasMoreElements()) {
							InterRegion inter = (InterRegion)en.nextElement();
							if (!inter.isDirectWAN() &&
							 ( inter.getInterveningRgn(4).trim().length() != 0 )) {
								dsts.remove(String.valueOf(inter.getDstRgn()));
							}
						}
					}
					sessMgr.storePersistentObject(
							"conf.interRgnStorageObj", storage);

					sessMgr.removeObject("conf.sumReady");
					choice = "1";
				}
				else if (!build4Itv) {
					// Once 4-intervening data exists, conf.build4Itv must be set. A null here
					// reaches the catch below and gives error 32008.
					if ((sessMgr.getPersistentObject("conf.4InterveningObj")
											== null) ||
						sessMgr.getAttribute("conf.build4Itv")
											.equalsIgnoreCase("yes")) {
						// trigger to build 4 intervening routes
						// either:	first time (no previous data), or
						//			a rebuild has been requested
						build4Itv = true;
					}
				}
				output(sessMgr.getStringFactory().get(PROC_SUCC)); // completed processing
			}
			catch (Exception e) {
				sessMgr.getLogger().error(this, e.getMessage(), e);
				redirectError(sessMgr, 32008, null);
				return null;
			}

			if (build4Itv) {
				// build connections (routes) with four intervening regions
				// display the status in the status module

				output(sessMgr.getStringFactory().get(BUILD_DATA));
				try {
					// Create connection table from 3-itv data so that
					// program can lookup and process connection that
					// does not already exist.
					Hashtable connTbl = new Hashtable();
					// connTbl is symmetric: route 5 to 7 adds 7 under "5" and 5 under "7". It is
					// stored as conf.3ItvTblObj for the next stage.
					for (Enumeration e = itvObjs.elements(); e.hasMoreElements();) {
						Intervening route = (Intervening)e.nextElement();
						String src = String.valueOf(route.getSrcRgn());
						String dst = String.valueOf(route.getDstRgn());

						if (!connTbl.containsKey(src)) {
							HashSet dstList = new HashSet();
							dstList.add(dst);
							connTbl.put(src, dstList);
						}
						else {
							((HashSet)connTbl.get(src)).add(dst);
						}
						if (!connTbl.containsKey(dst)) {
							HashSet dstList = new HashSet();
							dstList.add(src);
							connTbl.put(dst, dstList);
						}
						else {
							((HashSet)connTbl.get(dst)).add(src);
						}
					}

					boolean configIgar;
					try {
						// A missing ConfigIGAR attribute ends in error 31010.
						configIgar =
							sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
					}
					catch (NullPointerException e1) {
						sessMgr.getLogger().error(this, "Failed to get " +
											"IGAR status - " + e1);
						redirectError(sessMgr, 31010, null);
						return null;
					}

					Hashtable direct = (Hashtable)sessMgr.
											getPersistentObject(
											"conf.directConnectionObj");
					Hashtable connTbl1 = (Hashtable)sessMgr.
											getPersistentObject(
											"conf.1ItvTblObj");
					HashSet rmList1 = (HashSet)sessMgr
											.getPersistentObject(
											"conf.removeList1Obj");
					Hashtable connTbl2 = (Hashtable)sessMgr.
											getPersistentObject(
											"conf.2ItvTblObj");
					HashSet rmList2 = (HashSet)sessMgr
											.getPersistentObject(
											"conf.removeList2Obj");

					Vector result = buildIndirectRgn(direct, itvObjs,
											connTbl1, connTbl2, connTbl,
											rmList1, rmList2, rmList,
											storage, configIgar);
					// Cleared so the next visit rebuilds only when asked again.
					sessMgr.setAttribute("conf.build4Itv", "no");

					if (result.size() != 0) {
						if (configIgar)
							updateItvRgns(sessMgr, result);

						// check if data changed
						Vector oldItv =
							(Vector)sessMgr.getPersistentObject(
											"conf.4InterveningObj");
						// Routes from the previous build that this build no longer produces lose
						// their indirect storage entries. indexOf matches through
						// Intervening.equals.
						if (oldItv != null) {
							for (Enumeration e1 = oldItv.elements();
								e1.hasMoreElements();) {
								Intervening itv = (Intervening)e1.nextElement();
								if (result.indexOf(itv) == -1) {
									Hashtable dstRgns = (Hashtable)storage.get(
										String.valueOf(itv.getSrcRgn()));
									String dstNum = String.valueOf(itv.getDstRgn());
									InterRegion inter;
									if((dstRgns != null) &&
										(inter = (InterRegion)dstRgns.get(dstNum))
											!= null &&
										!inter.isDirectWAN() && ( inter
										.getInterveningRgn(4).trim().length() != 0))
										dstRgns.remove(dstNum);
								}
							}
						}
	
						output(sessMgr.getStringFactory().get(BUILD_SUCC));
					}
					else {
						// remove indirect connections that have passed through
						// 4 intervening point of connections
						Enumeration e1 = storage.elements();
						while(e1.hasMoreElements()) {
							Hashtable dsts = (Hashtable)e1.nextElement();
							Enumeration en = dsts.elements();
							while (en.hasMoreElements()) {
								InterRegion inter = (InterRegion)en.nextElement();
								if (!inter.isDirectWAN() &&
								 ( inter.getInterveningRgn(4).trim().length() != 0 )) {
									dsts.remove(String.valueOf(inter.getDstRgn()));
								}
							}
						}

						output(sessMgr.getStringFactory().get(NO_DATA));
					}

					sessMgr.storePersistentObject(
						"conf.4InterveningObj", result);
					sessMgr.storePersistentObject(
						"conf.3ItvTblObj", connTbl);
					sessMgr.storePersistentObject(
							"conf.interRgnStorageObj", storage);
				}
				catch (Exception e)	{
					sessMgr.getLogger().error(this, "Failed to build " +
												"connections with 4 "+
												"interventing region: " +
												e.getMessage(), e);
					// Dropping the old result means the check above triggers a fresh build on the
					// next visit.
					sessMgr.removePersistentObject("conf.4InterveningObj");
					redirectError(sessMgr, 32009, null);
					return null;
				}
			}
		}
		else {
			redirectError(sessMgr, 32000, null);
			return null;
		}

		try {
			// Failures here are only logged, and the redirect still happens.
			sessMgr.savePersistentObjects();
		}
		catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		try {
			sessMgr.setSubstepStatus("configuration.Intervening",
										Step.COMPLETE); // processing ok
			sessMgr.save();
		}
		catch(Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		redirect(choice);
		return null;
	}

	/**
	 * Parses the posted connections into a sorted vector of Intervening objects. Each connection
	 * creates or updates its storage entry as indirect, with its codec set, three intervening
	 * regions and, if given, IGAR. Any malformed or non-numeric field throws.
	 */
	private Vector updateData(String data, Hashtable storage)
														throws Exception {
		/*
		 * the data retrieved from the post request and need
		 * to perform proper process
		 *
		 * elements (connections) are separated by ':' and the
		 * format of each element is like this:
		 *
		 * source|intervening-intervening-intervening|destination$codecSet[$igar]
		 *
		 * e.g.
		 * 5|1-2-3|7$2
		 */

		// tokenize the list of codec on the poll page
		StringTokenizer tokens = new StringTokenizer(data.trim(), ":");
		Vector result = new Vector();

		while (tokens.hasMoreTokens()) {
			StringTokenizer params = new StringTokenizer(tokens.nextToken(), "$");

			int num = params.countTokens();
			// Two fields come without IGAR and three with it, e.g. "5|1-2-3|7$2$y".
			if ((num != 2) && (num !=3))
				throw new Exception("Unexpected data encountered: Codec Data: " +
									params.toString());

			String connection = params.nextToken();
			String codec = params.nextToken();

			StringTokenizer routes = new StringTokenizer(connection, "|");
			if (routes.countTokens() != 3)
				throw new Exception("Unexpected data encountered: Route: " +
									routes.toString());
			String src = routes.nextToken();
			StringTokenizer itvRgns = new StringTokenizer(
												routes.nextToken(), "-");
			String dst = routes.nextToken();
			if (itvRgns.countTokens() != 3)
				throw new Exception("Unexpected data encountered: Intervening: " +
									itvRgns.toString());
			String itv1 = itvRgns.nextToken();
			String itv2 = itvRgns.nextToken();
			String itv3 = itvRgns.nextToken();

			Intervening tmp = new Intervening(Integer.parseInt(src),
											  Integer.parseInt(dst),
											  Integer.parseInt(codec),
											  Integer.parseInt(itv1),
											  Integer.parseInt(itv2),
											  Integer.parseInt(itv3)
											  );
			// update the connections in the storage table
			src = String.valueOf(tmp.getSrcRgn());
			dst = String.valueOf(tmp.getDstRgn());
			InterRegion interRgn;
			Hashtable interRgns;
			if (!storage.containsKey(src)) {
				interRgns = new Hashtable();
				storage.put(src, interRgns);
			}
			interRgns = (Hashtable)storage.get(src);
			if (!interRgns.containsKey(dst)) {
				interRgn = new InterRegion(Integer.parseInt(src),
											Integer.parseInt(dst),	null);
				interRgns.put(dst, interRgn);
			}
			interRgn = (InterRegion)interRgns.get(dst);
			interRgn.setCodecSet(String.valueOf(tmp.getCodecSet()));
			interRgn.setDirectWAN(false);
			interRgn.setInterveningRgn(1, tmp.getInterveningRgn(1));
			interRgn.setInterveningRgn(2, tmp.getInterveningRgn(2));
			interRgn.setInterveningRgn(3, tmp.getInterveningRgn(3));

			// update igar if any
			if (num == 3) {
				tmp.setIGAR(params.nextToken());
				interRgn.setIGAR(tmp.getIGAR());
			}

			result.addElement(tmp);
		}

		Collections.sort(result); // sort the connections
		return result;
	}

	/**
	 * The method searches for connections involved 4 intervening regions
	 * by referencing against the direct connection collection.
	 *
	 * @param direct - Direct connection collection
	 * @param itvList - Collection of connections with 3-intervening regions
	 * @param itvDstTbl1 - Collection of connections with 1-intervening region
	 * @param itvDstTbl2 - Collection of connections with 2-intervening region
	 * @param itvDstTbl3 - Collection of connections with 3-intervening region
	 * @param rmList1 - Removal path list with 1-intervening region
	 * @param rmList2 - Removal path list with 2-intervening region
	 * @param rmList3 - Removal path list with 3-intervening region
	 * @param storage - Inter-region connection storage
	 * @param confIgar - Whether IGAR is configured
	 * @return Vector - Result
	 */
	private Vector buildIndirectRgn(Hashtable direct, Vector itvList,
									Hashtable itvDstTbl1, Hashtable itvDstTbl2,
									Hashtable itvDstTbl3, HashSet rmList1,
									HashSet rmList2, HashSet rmList3,
                    Hashtable storage,
									boolean confIgar) {
		// tmpResult rejects duplicates by toString. result keeps the objects for sorting.
		HashSet tmpResult = new HashSet(); // for search
		Vector result = new Vector(); // for output

		// Follow these steps for all connections...
		for (Enumeration e = itvList.elements(); e.hasMoreElements();) {
			Intervening route = (Intervening)e.nextElement();
			String src = String.valueOf(route.getSrcRgn());
			String dst = String.valueOf(route.getDstRgn());
			String itv1 = route.getInterveningRgn(1);
			String itv2 = route.getInterveningRgn(2);
			String itv3 = route.getInterveningRgn(3);

			// The second pass treats the route reversed: src and dst swap, and itv1 and itv3 swap
			// while itv2 stays.
			for (int i = 0; i < 2; i++) {
				HashSet routes = (HashSet)direct.get(src);

				// find out if intervening region destinations do contain
				// possible destination as candidate

				HashSet targets = (HashSet)direct.get(dst);
				HashSet inDsts1 = (HashSet)itvDstTbl1.get(src);
				HashSet inDsts2 = (HashSet)itvDstTbl2.get(src);
				HashSet inDsts3 = (HashSet)itvDstTbl3.get(src);
				int tmpSrc = Integer.parseInt(src);
				String tmpDst;
				// Each region directly connected to dst extends the route by one hop, and dst
				// becomes the fourth intervening region. For example, 5|1-2-3|7 with 7 linked to 9
				// gives 5 to 9 via 1, 2, 3 and 7.
				Iterator n = targets.iterator();
				while (n.hasNext()) {
					// potential destination candidate
					tmpDst = (String)n.next();

					// The candidate is skipped if it is the source, is directly connected to it,
					// or is already reachable with 1, 2 or 3 intervening regions. It is also
					// skipped whenever any of those tables has no entry for src.
					if ((tmpDst.equals(src)) || (routes.contains(tmpDst)) ||
						(inDsts1 == null) || (inDsts1.contains(tmpDst)) ||
						(inDsts2 == null) || (inDsts2.contains(tmpDst)) ||
						(inDsts3 == null) || (inDsts3.contains(tmpDst)))
							continue;

					int tmpMed = Integer.parseInt(dst);
					int newDst = Integer.parseInt(tmpDst);
					// Storage keeps each pair under the smaller number, so 9 and 7 are found at
					// storage["7"]["9"]. The hop from dst to the candidate must not be PSTN.
					String nSrc = String.valueOf(Math.min(tmpMed, newDst));
					String nDst = String.valueOf(Math.max(tmpMed, newDst));
					
					Hashtable conns = (Hashtable)storage.get(nSrc);
					if ((((InterRegion)conns.get(nDst)).getCodecSet().
											equalsIgnoreCase("pstn"))) {
						// the connection between intervening
						// region and destination is PSTN
						continue;
					}

					// check if the path will be in the excluded list...

					String tmpPath1 = itv3 + "|" + dst + "|" + tmpDst;
					String tmpPath2 = itv2 + "|" + itv3 + "-" + dst + "|" + tmpDst;
					String tmpPath3 = itv1 + "|" + itv2 + "-" + itv3 + "-" + dst
										+ "|" + tmpDst;
					if (rmList1.contains(tmpPath1) || rmList2.contains(tmpPath2) ||
						rmList3.contains(tmpPath3))
						continue;
	
					// obtaining parameter to build new connection
	
					InterRegion tmpRgn = null;
					nSrc = String.valueOf(Math.min(tmpSrc, newDst));
					nDst = String.valueOf(Math.max(tmpSrc, newDst));
					if (storage.containsKey(nSrc)) {
						conns = (Hashtable)storage.get(nSrc);
						if (conns.containsKey(nDst))
							tmpRgn = (InterRegion)conns.get(nDst);
					}
	
					// create new connection (multi-hop connection)
					Intervening tmpConn;
					// Codec set and IGAR come from the stored src-to-candidate pair. If that entry
					// is missing or its codec is not numeric, the route gets codec set 2 and an
					// empty IGAR.
					try {
						tmpConn = new Intervening(tmpSrc, newDst,
								Integer.parseInt(tmpRgn.getCodecSet()),
								Integer.parseInt(itv1), Integer.parseInt(itv2),
								Integer.parseInt(itv3), tmpMed);
						if (confIgar) {
							tmpConn.setIGAR(tmpRgn.getIGAR());
						}
					}
					catch (Exception ex) {
						tmpConn = new Intervening(tmpSrc, newDst, 2,
								Integer.parseInt(itv1), Integer.parseInt(itv2),
								Integer.parseInt(itv3), tmpMed);
						if (confIgar) tmpConn.setIGAR("");
					}
					if (tmpResult.add(tmpConn.toString()))
						result.addElement(tmpConn);
				}

				// possible to test the opposite direction of source and
				// destination next time through the loop
				src = String.valueOf(route.getDstRgn());
				dst = String.valueOf(route.getSrcRgn());
				itv1 = route.getInterveningRgn(3);
				itv3 = route.getInterveningRgn(1);
			}
		}

		// Sorting relies on Intervening being Comparable.
		Collections.sort(result); // sort the connections
		return result;
	}

	/**
	 * IGAR applies only when both end regions have a non-blank incoming LDN extension. A blank
	 * value then defaults to "y"; otherwise it is forced to "n". A region missing from
	 * conf.intraRgnStorageObj throws.
	 */
	private void updateItvRgns(SessionManager sessMgr, Vector itvList)
	                                                        throws Exception {
		Hashtable netRgns = (Hashtable)sessMgr.getPersistentObject(
											"conf.intraRgnStorageObj");
		for (Enumeration e = itvList.elements(); e.hasMoreElements();) {
			Intervening itv = (Intervening)e.nextElement();
			IntraRgn srcRgn = (IntraRgn)netRgns.get(String.valueOf(itv.getSrcRgn()));
			IntraRgn dstRgn = (IntraRgn)netRgns.get(String.valueOf(itv.getDstRgn()));
			if ((srcRgn.getIncomingLDNExt().trim().length() != 0) &&
				(dstRgn.getIncomingLDNExt().trim().length() != 0)) {
				if (itv.getIGAR().trim().length() == 0) {
					itv.setIGAR("y");
				}
				itv.setIgarParamExist(true);
			}
			else {
				itv.setIGAR("n");
				itv.setIgarParamExist(false);
			}
		}
	}

	/**
	 * Records the error code, marks the substep ERROR and redirects to state "9". A failed save is
	 * only logged.
	 */
	private void redirectError(SessionManager sessMgr, int lastErrCode, 
													String addErrMsg) {
		sessMgr.setLastError(lastErrCode);
		if (addErrMsg != null) sessMgr.setLastErrorData(addErrMsg);
		try {
			sessMgr.setSubstepStatus("configuration.Intervening",
										Step.ERROR);
			sessMgr.save();
		}
		catch(Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		redirect("9");
	}
}
