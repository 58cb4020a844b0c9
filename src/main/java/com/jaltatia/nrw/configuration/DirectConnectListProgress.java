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
 * Handles the posted direct-connection list. Choice "1" stores it temporarily; choice "0" rebuilds
 * the direct table and the one-intervening list. Errors redirect to "9". The page always leaves by
 * redirect, so process returns null.
 */
public class DirectConnectListProgress extends ProgressBase implements PageViewInterface {

	// SessionManager attribute/parameter names
	private static final String DIRECT_SRC = "source";
	private static final String DIRECT_RGNS = "directRgns";
	private static final String SRC_REGION = "srcRegion";
	private static final String DST_REGION = "dstRegion";

	// Keys for Progress Bean
	private static final String TITLE = "Config.DirectConnect.StatusTitle";
	private static final String PROC_DATA = "Config.DirectConnect.ProcData";
	private static final String PROC_SUCC = "Config.DirectConnect.ProcSucc";
	private static final String BUILD_DATA = "Config.OneIntervening.BuildData";
	private static final String NO_DATA = "Config.OneIntervening.NoData";
	private static final String BUILD_SUCC = "Config.OneIntervening.BuildSucc";

	/** Creates new DirectConnectListProgress */
	public DirectConnectListProgress() {
	}

	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

		// Initialize variables for progress bar display
		setTitle(sessMgr.getStringFactory().get(TITLE));
		// If init fails, nothing else runs and no redirect is issued.
		if (!init(sessMgr, vCtx))
			return null;
		output(sessMgr.getStringFactory().get(PROC_DATA));

		// Obtain source region, move information, and region data
		String dirSrc = sessMgr.getPostParameter(DIRECT_SRC);
		// Only a posted value replaces the stored source; otherwise the earlier one stays.
		if (dirSrc != null)
			sessMgr.setAttribute("conf.directSrc", dirSrc);
		String next = sessMgr.getPostParameter("moveNext");
		String data = sessMgr.getPostParameter(DIRECT_RGNS);
		sessMgr.getLogger().debug(this, "MoveNext: " + next + " DirectRgns: " + data);
		// Stays "0" unless the user asks for more region data.
		String choice = "0";

		// Validate move information and data - exit if invalid
		if (next == null || data == null) {
			// Both fields are required on every post; either one missing gives error 32000.
			redirectError(sessMgr, 32000, null);
			return null;
		}

		// See if additional region data is being requested
		if (next.equalsIgnoreCase("no")) {
			// Any case of "no" takes this path. The list is kept only as temporary data and
			// nothing is rebuilt.
			String src = sessMgr.getPostParameter(SRC_REGION);
			String dst = sessMgr.getPostParameter(DST_REGION);
			sessMgr.getLogger().debug(this, "Src: " + src + " Dst: " + dst);

			// Exit if region data is invalid
			if (src == null || dst == null) {
				redirectError(sessMgr, 32000, null);
				return null;
			}

			// Store data temporarily
			sessMgr.setAttribute("conf.directConnectTmp", data);
			sessMgr.storeObject("conf.srcRgnTmp", src);
			sessMgr.storeObject("conf.dstRgnTmp", dst);

			// Continue on to the next page
			output(sessMgr.getStringFactory().get(PROC_SUCC));
			choice = "1";
		}

		// Process region data
		else {

			// Obtain saved configuration information
			boolean configIgar = false;
			// A missing ConfigIGAR attribute surfaces as a NullPointerException and is reported as
			// error 31010.
			try {
				String tmp = sessMgr.getAttribute("ConfigIGAR");
				configIgar = tmp.equalsIgnoreCase("yes");
			} catch (NullPointerException e) {
				sessMgr.getLogger().error(this, "Failed to get IGAR status - " + e);
				redirectError(sessMgr, 31010, null);
				return null;
			}

			// See if the old configuration should be used
			boolean buildIndirect = true;
			String oldData = sessMgr.getAttribute("conf.directConnectData");
			Hashtable direct = (Hashtable) sessMgr.getPersistentObject("conf.directConnectionObj");
			Hashtable storage = (Hashtable) sessMgr.getPersistentObject("conf.interRgnStorageObj");
			if (storage == null)
				storage = new Hashtable();
			Hashtable newDirect = direct;
			// Reuse happens only when the posted string equals the saved one, ignoring case, and
			// the direct table still exists. The one-intervening list is then rebuilt only if none
			// is stored.
			if (oldData != null && oldData.equalsIgnoreCase(data) && direct != null) {
				buildIndirect = (sessMgr.getPersistentObject("conf.1InterveningObj") == null);
			}

			// Otherwise, generate a new list of direct connections
			else {
				try {
					// Data is "src-dst-tag" entries joined by ':'. For example, "1-2-a:2-3-b"
					// gives newDirect {1=[2], 2=[1,3], 3=[2]}, with each pair entered in both
					// directions.
					StringTokenizer st = new StringTokenizer(data, ":");
					StringTokenizer temp;
					newDirect = new Hashtable();
					while (st.hasMoreTokens()) {
						temp = new StringTokenizer(st.nextToken(), "-");
						// Anything other than exactly three '-' parts aborts the whole list with
						// error 32002. Empty data yields an empty table.
						if (temp.countTokens() != 3)
							throw new Exception("Unexpected data encountered: " + temp.toString());

						// Get source, destination, link type data
						String src = temp.nextToken();
						String dst = temp.nextToken();

						// Store source to destination data
						if (newDirect.containsKey(src))
							((HashSet) newDirect.get(src)).add(dst);
						else {
							HashSet dirList = new HashSet();
							dirList.add(dst);
							newDirect.put(src, dirList);
						}

						// Store destination to source data
						if (newDirect.containsKey(dst))
							((HashSet) newDirect.get(dst)).add(src);
						else {
							HashSet dirList = new HashSet();
							dirList.add(src);
							newDirect.put(dst, dirList);
						}

						// Remove still-present connections from the old direct list
						if (direct != null) {
							// Pairs still present are struck from the old table in place, so
							// afterwards it holds only the dropped connections, which are used
							// below.
							HashSet old;
							if ((old = (HashSet) direct.get(src)) != null)
								old.remove(dst);
							if ((old = (HashSet) direct.get(dst)) != null)
								old.remove(src);
						}

						// Ensure a hashtable exists
						InterRegion interRgn;
						// Inter-region storage is keyed by the source as posted, then by the
						// destination.
						if (!storage.containsKey(src)) {
							Hashtable dstRgns = new Hashtable();
							storage.put(src, dstRgns);
						}

						// See if inter-region has already been captured
						Hashtable dstRgns = (Hashtable) storage.get(src);
						String tag = temp.nextToken();
						// An existing entry is kept when it is direct WAN and either its codec set
						// is not "pstn" or the tag contains "p". Otherwise it is replaced with a
						// fresh object.
						if ((interRgn = (InterRegion) dstRgns.get(dst)) != null) {
							if (!interRgn.getCodecSet().equalsIgnoreCase("pstn") || (tag.indexOf("p") != -1)) {
								if (interRgn.isDirectWAN())
									continue;
							}
						}

						// Create new region object
						interRgn = new InterRegion(Integer.parseInt(src), Integer.parseInt(dst), "2");
						// Missing intra-region data here also ends in error 32002.
						if (configIgar)
							interRgn = updateInterRgn(sessMgr, src, interRgn);
						dstRgns.put(dst, interRgn);
					}

					// Clear stored inter-region data for regions that are no longer directly connected
					if (direct != null) {
						// Every pair left in the old table has lost its direct link, so its stored
						// inter-region entry is removed. Both key orders are tried because the
						// table is symmetric.
						for (Enumeration e = direct.keys(); e.hasMoreElements();) {
							String src = (String) e.nextElement();
							HashSet old;
							if ((old = (HashSet) direct.get(src)) != null) {
								for (Iterator i = old.iterator(); i.hasNext();) {
									String dst = (String) i.next();
									Hashtable dhash;
									if ((dhash = (Hashtable) storage.get(src)) != null)
										dhash.remove(dst);
								}
							}
						}
					}

					// Finish processing direct list page
					sessMgr.setAttribute("conf.directConnectData", data);
					// The temporary copy is dropped only after a clean parse; on failure the
					// posted data is kept there instead.
					sessMgr.removeAttribute("conf.directConnectTmp");
				}

				// Exit if the generation data fails
				catch (Exception e) {
					sessMgr.getLogger().error(this, e.getMessage(), e);
					sessMgr.setAttribute("conf.directConnectTmp", data);
					redirectError(sessMgr, 32002, null);
					return null;
				}

				// Store network data
				sessMgr.storePersistentObject("conf.directConnectionObj", newDirect);
				sessMgr.storePersistentObject("conf.interRgnStorageObj", storage);
			}

			// Verify dynamic CAC data
			if (!verifyDynamicCAC(sessMgr, storage))
				return null;

			// Build intervening list
			output(sessMgr.getStringFactory().get(PROC_SUCC));
			// False only when the posted data matched and a one-intervening list already exists.
			if (buildIndirect) {
				output(sessMgr.getStringFactory().get(BUILD_DATA));
				try {

					// Build intervening list and modify storage object
					Vector result = buildIndirectRgn(newDirect, storage, configIgar);
					if (result.size() != 0) {

						// Update data if IGAR is configured
						if (configIgar)
							updateItvRgns(sessMgr, result);

						// Correct the storage object
						Vector oldItv = (Vector) sessMgr.getPersistentObject("conf.1InterveningObj");
						// Previous entries no longer produced lose their stored inter-region data.
						// This applies only to non-direct-WAN entries with exactly one intervening
						// region (first set, second blank). Matching uses Intervening.equals.
						if (oldItv != null) {
							for (Enumeration e = oldItv.elements(); e.hasMoreElements();) {
								Intervening itv = (Intervening) e.nextElement();
								if (result.indexOf(itv) == -1) {
									Hashtable old = (Hashtable) storage.get(String.valueOf(itv.getSrcRgn()));
									String dst = String.valueOf(itv.getDstRgn());
									InterRegion tmp;
									if (old != null && ((tmp = (InterRegion) old.get(dst)) != null)
											&& !tmp.isDirectWAN()) {
										if (tmp.getInterveningRgn(1).trim().length() != 0) {
											if (tmp.getInterveningRgn(2).trim().length() == 0) {
												old.remove(dst);
											}
										}
									}
								}
							}
						}

						// Store result data
						sessMgr.setAttribute("conf.build2Itv", "yes");
						sessMgr.removePersistentObject("conf.removeList1Obj");
						sessMgr.removePersistentObject("conf.removeList2Obj");
						sessMgr.removePersistentObject("conf.removeList3Obj");
						output(sessMgr.getStringFactory().get(BUILD_SUCC));
					}

					// Otherwise correct storage object - remove any connections that are not direct WAN
					else {
						// With no indirect connections, only direct WAN entries are kept in
						// storage.
						for (Enumeration e = storage.elements(); e.hasMoreElements();) {
							Hashtable dsts = (Hashtable) e.nextElement();
							for (Enumeration en = dsts.elements(); en.hasMoreElements();) {
								InterRegion inter = (InterRegion) en.nextElement();
								if (!inter.isDirectWAN())
									dsts.remove(String.valueOf(inter.getDstRgn()));
							}
						}

						// Display results
						output(sessMgr.getStringFactory().get(NO_DATA));
					}

					// Store result data
					sessMgr.storePersistentObject("conf.interRgnStorageObj", storage);
					// An empty result is stored too, so the next reuse check finds a list and
					// skips the rebuild.
					sessMgr.storePersistentObject("conf.1InterveningObj", result);
				}

				// Report the failure if the configuration build fails
				catch (Exception e) {
					sessMgr.getLogger().error(this, "Failed to build connections with 1 interventing region: " + e.getMessage(), e);
					// Dropping the list forces a rebuild on the next post, even with identical
					// data.
					sessMgr.removePersistentObject("conf.1InterveningObj");
					redirectError(sessMgr, 32003, null);
					return null;
				}
			}

			// Indirect list unchanged
			else {
				sessMgr.setAttribute("conf.build2Itv", "no");
			}

			// Save configuration data
			try {
				// Save failures are only logged; the step is still marked complete and the page
				// still redirects.
				sessMgr.savePersistentObjects();
			} catch (Exception e) {
				sessMgr.getLogger().error(this, e.getMessage());
			}
			try {
				sessMgr.setSubstepStatus("configuration.DirectConnect", Step.COMPLETE);
				sessMgr.save();
			} catch (Exception e) {
				sessMgr.getLogger().error(this, e.getMessage());
			}
		}

		// Go to next page or stay on the current page
		redirect(choice);
		return null;
	}

	/**
	 * Builds indirect connections for a given set of configurations.
	 * 
	 * @param direct
	 *            A Hashtable representing all the inter-region connections that are currently direct-connect.
	 * @param storage
	 *            A Hashtable representing all inter-region connections.
	 * @param confIgar
	 *            A boolean indicating whether IGAR is configured on the system. If true, IGAR parameters will be
	 *            configured on new indirect connections.
	 * @return A Vector of Intervening objects for the new indirect configuration.
	 */
	private Vector buildIndirectRgn(Hashtable direct, Hashtable storage, boolean confIgar) {

		// Initialize the temporary variables
		HashSet tmpResult = new HashSet();
		// Each direct pair needs a storage entry under the lower-numbered region as the outer key.
		// A missing one throws a NullPointerException, which the caller reports as error 32003.
		Intervening tmpConn;
		String src, dst;
		InterRegion tmpRgn;
		Vector result = new Vector();

		// Iterate over the direct connection table
		for (Enumeration e = direct.keys(); e.hasMoreElements();) {
			// src is reused as a lookup key below, while tmpSrc keeps the start region.
			src = (String) e.nextElement();
			int tmpSrc = Integer.parseInt(src);

			// Get the list of regions directly connected to the current start point
			HashSet routes = (HashSet) direct.get(src);
			String medium;

			// Iterate over the list of directly connected regions
			for (Iterator i = routes.iterator(); i.hasNext();) {
				// With direct {1=[2], 2=[1,3], 3=[2]} and no pstn links, this yields 1 to 3 via 2
				// and 3 to 1 via 2.
				medium = (String) i.next();
				int tmpMed = Integer.parseInt(medium);

				// Ensure that a direct connection between start point and 'medium' point does not use pstn
				src = String.valueOf(Math.min(tmpSrc, tmpMed));
				dst = String.valueOf(Math.max(tmpSrc, tmpMed));

				Hashtable conns = (Hashtable) storage.get(src);

				// If a direct connection is using pstn, skip this 'medium' point
				if (!((InterRegion) conns.get(dst)).getCodecSet().equalsIgnoreCase("pstn")) {
					HashSet targets = (HashSet) direct.get(medium);
					String tmpDst;

					// Iterate over the list of regions directly connected to the current medium point
					for (Iterator n = targets.iterator(); n.hasNext();) {
						tmpDst = (String) n.next();
						int tmpEnd = Integer.parseInt(tmpDst);

						// Skip the target point if it is the start point or is directly connected to the
						// start point
						if (tmpSrc == tmpEnd || routes.contains(tmpDst)) {
							// A target already directly connected to the start needs no
							// intervening route.
							continue;
						}

						// Ensure that a direct connection between current medium point and current target
						// point does not use pstn
						src = String.valueOf(Math.min(tmpMed, tmpEnd));
						dst = String.valueOf(Math.max(tmpMed, tmpEnd));
						conns = (Hashtable) storage.get(src);
						// If a direct connection is using pstn, skip this 'target' point
						if (((InterRegion) conns.get(dst)).getCodecSet().equalsIgnoreCase("pstn")) {
							continue;
						}

						// Set temporary source and destination, get RGN data
						tmpRgn = null;
						// The codec comes from any stored entry for the start-end pair.
						src = String.valueOf(Math.min(tmpSrc, tmpEnd));
						dst = String.valueOf(Math.max(tmpSrc, tmpEnd));
						if ((storage.containsKey(src))) {
							conns = (Hashtable) storage.get(src);
							if (conns.containsKey(dst))
								tmpRgn = (InterRegion) conns.get(dst);
						}

						// Create new intervening object
						try {
							// A missing entry (NullPointerException) or a non-numeric codec set
							// falls back to codec 2 and a blank IGAR.
							tmpConn = new Intervening(tmpSrc, tmpEnd, Integer.parseInt(tmpRgn.getCodecSet()), tmpMed);
							if (confIgar)
								tmpConn.setIGAR(tmpRgn.getIGAR());
						} catch (Exception ex) {
							tmpConn = new Intervening(tmpSrc, tmpEnd, 2, tmpMed);
							if (confIgar)
								tmpConn.setIGAR("");
						}

						// Ensure the possible indirect connection does not already exist before adding to the
						// result list
						if (tmpResult.add(tmpConn.toString())) {
							// Duplicates are detected by toString, not by equals.
							result.addElement(tmpConn);
						}
					}
				}
			}
		}

		// Sort the indirect list in a meaningful way
		Collections.sort(result);
		// Sorting requires Intervening to be Comparable.
		return result;
	}

	/**
	 * Ensures that dynamic CAC has been properly configured.
	 * 
	 * @param sessMgr
	 *            The SessionManager object for the current session.
	 * @param storage
	 *            The Hashtable representing all inter-region connections that currently exist.
	 * @return A boolean indicating whether the check was successful.
	 */
	private boolean verifyDynamicCAC(SessionManager sessMgr, Hashtable storage) {

		// Get the MG list from Media Gateway setup
		Vector tmpList = (Vector) sessMgr.getPersistentObject("conf.mgStorageObj");

		// A missing MG list or a non-numeric dynamic CAC value throws and is reported as error
		// 32002.
		try {
			// Extract only the g350 MGs
			Vector mgList = new Vector();
			for (Enumeration e = tmpList.elements(); e.hasMoreElements();) {
				MGData mg = (MGData) e.nextElement();
				if (mg.getType().equalsIgnoreCase("g350"))
					mgList.addElement(mg);
			}

			// Sort the MG list
			Collections.sort(mgList);
			// Collects one line per bad pair, for example "Source: 1 Destination: 3\n" when the
			// matching MG sits in region 2.
			String err = "";

			// Iterate over the source to destination table
			for (Enumeration e = storage.keys(); e.hasMoreElements();) {
				String srcKey = (String) e.nextElement();
				for (Enumeration en = ((Hashtable) storage.get(srcKey)).elements(); en.hasMoreElements();) {
					InterRegion rgn = (InterRegion) en.nextElement();

					// Verify the configured dynamic CAC netregion
					if (rgn.isDirectWAN() && rgn.getWanLimits().equalsIgnoreCase("Dynamic")) {
						// The probe is matched against the g350 list via MGData.equals, and the MG
						// found must be in the source or destination region.
						MGData mg = new MGData(Integer.parseInt(rgn.getDynamicCAC()), "g350", null, null, Integer.parseInt(srcKey));
						int idx;
						if ((idx = mgList.indexOf(mg)) != -1) {
							int mgRgn = ((MGData) mgList.elementAt(idx)).getNetworkRegion();
							if (mgRgn != Integer.parseInt(srcKey) && mgRgn != rgn.getDstRgn())
								err += "Source: " + srcKey + " Destination: " + rgn.getDstRgn() + "\n";
						} else
							err += "Source: " + srcKey + " Destination: " + rgn.getDstRgn() + "\n";
					}
				}
			}

			// Return successful if no errors occurred
			if (err.trim().length() == 0)
				return true;

			// Otherwise exit
			else {
				sessMgr.getLogger().error(this, "Invalid dynamic CAC - " + err);
				// The collected pair list goes to the error page as extra data.
				redirectError(sessMgr, 32027, err);
				return false;
			}
		}

		// Exit on Exception
		catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage(), e);
			redirectError(sessMgr, 32002, null);
			return false;
		}
	}

	/**
	 * Updates IGAR parameters for an inter-region.
	 * 
	 * @param sessMgr
	 *            The SessionManager object for the current user session.
	 * @param src
	 *            The String name of the inter-region source.
	 * @param inter
	 *            The InterRegion object of the region.
	 * @return The InterRegion object with IGAR parameters updated.
	 * @throws Exception
	 *             An Exception if the data cannot be obtained - find source and destination regions.
	 */
	private InterRegion updateInterRgn(SessionManager sessMgr, String src, InterRegion inter) throws Exception {

		// Get the intra-region data
		Hashtable netRgns = (Hashtable) sessMgr.getPersistentObject("conf.intraRgnStorageObj");
		// A region missing from the intra-region table throws a NullPointerException to the
		// caller. IGAR is "y" only when both regions have an incoming LDN extension.
		IntraRgn srcRgn = (IntraRgn) netRgns.get(src);
		IntraRgn dstRgn = (IntraRgn) netRgns.get(String.valueOf(inter.getDstRgn()));

		// Set the IGAR parameters if the prerequisites are configured
		if (srcRgn.getIncomingLDNExt().trim().length() != 0 && dstRgn.getIncomingLDNExt().trim().length() != 0) {
			inter.setIGAR("y");
			inter.setIgarParamExist(true);
		}

		// Otherwise disable IGAR
		else {
			inter.setIGAR("n");
			inter.setIgarParamExist(false);
		}

		return inter;
	}

	/**
	 * Updates IGAR parameters for Intervening objects.
	 * 
	 * @param sessMgr
	 *            The SessionManager object for the current user session.
	 * @param itvList
	 *            The Vector list of Intervening objects.
	 * @throws Exception
	 *             An Exception if the data cannot be obtained - find source and destination regions.
	 */
	private void updateItvRgns(SessionManager sessMgr, Vector itvList) throws Exception {
		Hashtable netRgns = (Hashtable) sessMgr.getPersistentObject("conf.intraRgnStorageObj");
		for (Enumeration e = itvList.elements(); e.hasMoreElements();) {
			Intervening itv = (Intervening) e.nextElement();
			IntraRgn srcRgn = (IntraRgn) netRgns.get(String.valueOf(itv.getSrcRgn()));
			IntraRgn dstRgn = (IntraRgn) netRgns.get(String.valueOf(itv.getDstRgn()));
			if (srcRgn.getIncomingLDNExt().trim().length() != 0 && dstRgn.getIncomingLDNExt().trim().length() != 0) {
				// An IGAR value already set is kept, and only a blank one becomes "y". Failing
				// prerequisites always force "n".
				if (itv.getIGAR().trim().length() == 0)
					itv.setIGAR("y");
				itv.setIgarParamExist(true);
			} else {
				itv.setIGAR("n");
				itv.setIgarParamExist(false);
			}
		}
	}

	/**
	 * Redirects to the error page.
	 * 
	 * @param sessMgr
	 *            The SessionManager object for the current user session.
	 * @param lastErrCode
	 *            The int of the last error code encountered.
	 * @param addErrMsg
	 *            The String of any additional error messages to pass on.
	 */
	private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg) {
		// Records the error code, marks the substep ERROR and redirects to "9". A failed save is
		// only logged.
		sessMgr.setLastError(lastErrCode);
		if (addErrMsg != null)
			sessMgr.setLastErrorData(addErrMsg);
		try {
			sessMgr.setSubstepStatus("configuration.DirectConnect", Step.ERROR);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		redirect("9");
	}

}
