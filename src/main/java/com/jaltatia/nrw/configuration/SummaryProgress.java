/*
 * Runs the final configuration step, which turns the network-region settings gathered in the
 * session into OSSI writes on CM. The first request builds a plain-text summary of every pending
 * change, stores it under conf.summaryData, sets conf.sumReady and redirects with "1". A later
 * request, once that flag exists, reads the customer options. It then checks that cabinets,
 * locations, IP interfaces, media gateways and backup servers still match what earlier pages saw,
 * commits each area, and finally writes the network regions and their connections. Each verify and
 * commit helper reports failure through redirectError, which records a code, marks the summary
 * substep ERROR and redirects with "9", so callers only return. A full run saves translations,
 * marks the step COMPLETE and redirects with "0".
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.initialization.LocationData;
import com.jaltatia.nrw.interfaceObjects.ossi.CabinetData;
import com.jaltatia.nrw.interfaceObjects.ossi.CabinetInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;
import com.jaltatia.nrw.interfaceObjects.ossi.InterRegion;
import com.jaltatia.nrw.interfaceObjects.ossi.IpCodecSetInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.IpInterfaceData;
import com.jaltatia.nrw.interfaceObjects.ossi.IpInterfaceInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkMapData;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkMapInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkRegionInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.ListCabinetInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.ListIpInterfaceInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.ListMGData;
import com.jaltatia.nrw.interfaceObjects.ossi.ListMediaGatewayInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.ListNodeNamesInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.LocationsInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.MediaGatewayInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.NodeNameData;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;
import com.jaltatia.nrw.interfaceObjects.ossi.SecondaryUserInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.SysCustInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.SysFeatInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.SysIpOptionsInterface;
import com.jaltatia.nrw.interfaceObjects.server.ServerInterface;
import com.jaltatia.nrw.util.log.NrwSyslog;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
* This class post all the data that has been collected/modified to CM
*/
public class SummaryProgress extends ProgressBase implements PageViewInterface {
	private static final String NAME = "name";

	// page identifiers
	private static final String TITLE = "Conf.Summary.StatusTitle";

	// message identifiers
	private static final String READ_CM = "Init.ReadCM";
	/**
	 * Message keys are resolved through the session's string factory before being passed to
	 * output, so the text a user sees comes from that factory rather than from these constants.
	 */
	private static final String READ_SYS_CUST = "Init.Query.ReadSysCust";
	private static final String BUILD_DATA = "Conf.Summary.BuildData";
	private static final String BUILD_SUCC = "Conf.Summary.BuildSucc";
	private static final String PROC_DATA = "Conf.Summary.ProcData";
	private static final String PROC_SUCC = "Conf.Summary.ProcSucc";
	/**
	 * Shown at most once for each commitCodecSet call, and only when media encryption over IP is
	 * off in the customer options.
	 */
	private static final String SKIP_MED_ENCRYPT = "Conf.Summary.SkipMedEncrypt";
	private static final String SAVING_TRANS = "Conf.Summary.SavingTrans";
	private static final String TRANS_SAVED = "Conf.Summary.TransSaved";

	/**
	* process the summary data and commit it to CM
	*/
	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		setTitle(sessMgr.getStringFactory().get(TITLE));

		// When init reports failure, this request returns null before any summary building,
		// verification or commit work.
		if (!init(sessMgr, vCtx))
			return null;

		// clean up the heap space before moving on
		System.gc();

		boolean configIgar;
		try {
			// Any letter case of "yes" turns on the inter-gateway alternate routing work: system
			// features, cabinets and the IGAR fields of each region. If getAttribute returns null,
			// equalsIgnoreCase throws NullPointerException, which is logged and reported as 31010.
			configIgar = sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes") ? true : false;
		} catch(NullPointerException aEx) {
			sessMgr.getLogger().error(this, "Failed to get IGAR status - " + aEx);
			redirectError(sessMgr, 31010, null);
			return null;
		}

		// check to see if the summary data is ready
		if (sessMgr.getObject("conf.sumReady") == null) {
			// get the data to verify
			output(sessMgr.getStringFactory().get(BUILD_DATA));
			// First pass only: the summary text is built and stored, then the request redirects
			// with "1" and stops. Verification and commits below are reached only on a later call,
			// once conf.sumReady is set.
			try {
				// Adjunct data (RTCP defaults, features, locations, cabinets, interfaces,
				// gateways, network map and codec sets) comes first, with the region text
				// appended. Both builders read the same session objects that the commit helpers
				// write later.
				String summary = buildAdjunctData(sessMgr, configIgar);
				summary += buildNetRgnData(sessMgr, configIgar);

				sessMgr.storeObject("conf.summaryData", summary);
				// clean up the heap space before moving on
				System.gc();

				// The flag is stored only after the summary text, so an exception while building
				// leaves it unset and the next request builds the summary again.
				sessMgr.storeObject("conf.sumReady", "yes");
				output(sessMgr.getStringFactory().get(BUILD_SUCC));
				redirect("1");
				return null;
			} catch(Exception aEx) {
				// Any exception from either builder, including one caused by a missing session
				// object, is logged with its stack trace and reported as 32018.
				sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
				redirectError(sessMgr, 32018, null);
				return null;
			}
		}

		SysCustInterface syscust;
		// create an object for the system-parameters customer-options
		output(sessMgr.getStringFactory().get(READ_CM));
		// The customer options are read fresh from CM on this pass and handed to verifyLocation,
		// commitLocation and commitCodecSet. A failure to create any OSSI object is reported as
		// 3001 here and in each helper.
		try {
			syscust = (SysCustInterface) sessMgr.getInterfaceFactory().createOssiInterface("SysCust");
		} catch (Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return null;
		}
		try {
			output(sessMgr.getStringFactory().get(READ_SYS_CUST));
			// An OSSI failure while loading the customer options is reported as 20000, with the
			// OSSI message as extra data.
			syscust.display();
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20000, aEx.getMessage());
			return null;
		}

		// Regions are keyed by their number as a string. Every key from "1" to size() must be
		// present, because the loops below look up each number in that range.
		@SuppressWarnings("unchecked")
		Hashtable<String, IntraRgn> netRgns = (Hashtable<String, IntraRgn>)sessMgr.getPersistentObject("conf.intraRgnStorageObj");
		// Holds the inter-region settings per pair. Lookups always use the smaller region number
		// as the outer key and the larger one as the inner key. It may be null, and the
		// inter-region code checks for that.
		@SuppressWarnings("unchecked")
		Hashtable<String, Hashtable<String, InterRegion>> srcRgns = (Hashtable<String, Hashtable<String, InterRegion>>)sessMgr.getPersistentObject("conf.interRgnStorageObj");

		// verification starts here
		// verify all the cabinets displayed at the start of the application
		if (configIgar) {
			// All verification runs before any commit, so a mismatch stops the run before anything
			// is written. Cabinets are checked only with IGAR configuration on, the same condition
			// under which they are summarised and committed.
			if (!verifyCabinet(sessMgr))
				return null;
		}
		// verify all the locations displayed at the start of the application
		if (!verifyLocation(sessMgr, syscust))
			return null;

		// verify all the IP interfaces displayed at the start of the application
		if (!verifyIpInterface(sessMgr))
			return null;

		// verify all the Media Gateways displayed at the start of the application
		if (!verifyMG(sessMgr))
			return null;

		// verify all the backup servers assigned to the network regions
		if (!verifyBkSvr(sessMgr, netRgns))
			return null;

		sessMgr.TickleWebExpireTime();

		// a single network region interface is re-used for all regions
		IpNetworkRegionInterface nrIntfObj;

		output(sessMgr.getStringFactory().get(PROC_DATA));

		// set CM system parameters secondary_user_name
		try{
			// The secondary user name is set to "nrw" before any commit. A failure here does not
			// stop the run. It is logged and also sent to syslog, prefixed with the text
			// getSyslogFormat builds from the session and request.
			SecondaryUserInterface secondaryUserImpl = (SecondaryUserInterface) sessMgr.getInterfaceFactory().createOssiInterface("SecondaryUser");
			secondaryUserImpl.setSecUser("nrw");
			secondaryUserImpl.change();
		} catch (Exception aEx) {
			sessMgr.getLogger().error(this, "secondaryUserImpl.change() Failed " + aEx.getMessage());
			StringBuffer msg	= new StringBuffer("");
			NrwSyslog syslog	= null;
			syslog				= new NrwSyslog();
			String fromIpAddress= "";
			fromIpAddress		= syslog.getSyslogFormat(sessMgr, req);
			msg.append(fromIpAddress).append(" | SAT command to set secondary_user_name to nrw Failed.");
			syslog.sendToSyslog(msg, "f");
			syslog				= null;
			msg					= null;
		}

		try {
			nrIntfObj = (IpNetworkRegionInterface)sessMgr.getInterfaceFactory().createOssiInterface("IpNetworkRegion");
		} catch (Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return null;
		}

		// commit the system parameters features
		if (configIgar) {
			// Enable IGAR is taken from the EnableIGAR attribute, not from ConfigIGAR, which only
			// decides whether this block runs. Each commit returns false after it has already
			// redirected, so the first failure ends the run. Areas written before that stay
			// written, because nothing is rolled back here.
			if (!commitSysFeat(sessMgr))
				return null;

			if (!commitCabinet(sessMgr))
				return null;
		}

		// commit the RTCP data
		if (!commitRTCP(sessMgr))
			return null;

		// commit the locations data
		if (!commitLocation(sessMgr, syscust))
			return null;

		// commit the IP interfaces data
		if (!commitIpInterface(sessMgr))
			return null;

		// commit the media gateways data
		if (!commitMG(sessMgr))
			return null;

		// commit the IP network map data
		if (!commitIpNetMap(sessMgr))
			return null;

		try {
			// useSysData is true only when DefaultParamsUsage is exactly "no" (case-sensitive). In
			// that case codec sets are not committed, and the shared codec, port, QoS, RTCP and
			// RSVP values are not written to any region. A missing attribute throws
			// NullPointerException, reported as 32026 by the generic catch.
			boolean useSysData = sessMgr.getAttribute("DefaultParamsUsage").equals("no") ? true : false;

			if (!useSysData) {
				// commit the codec sets data
				if (!commitCodecSet(sessMgr, syscust))
					return null;
			}

			// clean up the heap space before moving on
			sessMgr.TickleWebExpireTime();
			System.gc();

			output(sessMgr.getStringFactory().get("Conf.Summary.WriteNetRgn"));
			// Region numbers 1 to totalRgn are all written below, one change per region in the
			// intra-region pass.
			int totalRgn = netRgns.size();

			// verify current data to be overwritten
			// clean up the old Inter Region data
			if (totalRgn != 1) {
				sessMgr.getLogger().info(this, "Clean up the old indirect connections");
				InterRegion interRg;
				for (int i = 1; i <= totalRgn; i++) {
					boolean write	= false;
					nrIntfObj.setRegion(i);
					// display is called before the pair checks, so getInterRegion reflects the
					// region as it is now stored.
					nrIntfObj.display();
					for (int j = i; j <= totalRgn; j++) {
						try {
							// Only pairs with j >= i are visited, so each connection is handled
							// once, from its lower-numbered region. A live indirect entry is
							// replaced by InterRegion(j, ""), a blank entry for destination j, and
							// an OssiNullException from the lookup is blanked the same way.
							interRg = nrIntfObj.getInterRegion(j);
							if (!interRg.isDeleted() && !interRg.isDirectWAN()) {
								nrIntfObj.setInterRegion(new InterRegion(j, ""));
								write = true;
							}
						} catch(OssiNullException aEx) {
							nrIntfObj.setInterRegion(new InterRegion(j, ""));
							write = true;
						}
					}
					// change is sent only when at least one pair was blanked, so regions with
					// nothing to clear cause no write.
					if (write)
						nrIntfObj.change();
				}

				sessMgr.getLogger().info(this, "Clean up the old direct connections and IGAR parameters");
				for (int i = 1; i <= totalRgn; i++) {
					boolean write	= false;
					nrIntfObj.setRegion(i);
					nrIntfObj.display();
					for (int j = i; j <= totalRgn; j++) {
						try {
							interRg = nrIntfObj.getInterRegion(j);
							// Same walk as the first pass, but only live direct connections are
							// blanked here; missing entries are blanked in both passes.
							if (!interRg.isDeleted() && interRg.isDirectWAN()) {
								nrIntfObj.setInterRegion(new InterRegion(j, ""));
								write = true;
							}
						} catch(OssiNullException aEx) {
							nrIntfObj.setInterRegion(new InterRegion(j, ""));
							write = true;
						}
					}
					if (write)
						nrIntfObj.change();

					if (configIgar) {
						// Only Incoming LDN Extension is tested. If it is blank, the other three
						// IGAR fields are left untouched. Otherwise all four are cleared and
						// written with their own change, separate from the connection write above.
						if (nrIntfObj.getIncomingLDNExt().trim().length() != 0) {
							nrIntfObj.setIncomingLDNExt("");
							nrIntfObj.setCvrFullPubNumDel("");
							nrIntfObj.setCvrFullPubNumIns("");
							nrIntfObj.setMaxNumTrunksUse("");
							nrIntfObj.change();
						}
					}
				}
			}

			// start writing intra-region data
			@SuppressWarnings("unchecked")
			Vector<RTCP> rtcps = (Vector<RTCP>)sessMgr.getPersistentObject("conf.rtcpObj");
			sessMgr.getLogger().info(this, "Write intra-region data");
			// Each region gets one full write. A missing key gives a null rgn, and the
			// NullPointerException it causes is reported as 32026 by the generic catch.
			for (int i = 1; i <= totalRgn; i++) {
				IntraRgn rgn = netRgns.get(String.valueOf(i));
				nrIntfObj.setRegion(i);
				nrIntfObj.setName(rgn.getName());
				nrIntfObj.setLocation(rgn.getLocation());
				nrIntfObj.setHomeDomain(rgn.getHomeDomain());

				if (!useSysData) {
					// Every region receives the same codec set, ports and QoS values from the
					// conf.intraRgn attributes. Only name, location, home domain, IGAR, backup
					// servers, security procedures and TCP socket data differ between regions. A
					// non-numeric value makes parseInt throw, reported as 32026.
					nrIntfObj.setCodecSet(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.CodecSet")));
					nrIntfObj.setUDPPortMin(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.UDPPortMin")));
					nrIntfObj.setUDPPortMax(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.UDPPortMax")));
					nrIntfObj.setCallCtrlPHB(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.CallCtrlPHB")));
					nrIntfObj.setAudioPHB(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.AudioPHB")));
					nrIntfObj.setVideoPHB(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.VideoPHB")));
					nrIntfObj.setCallCtrl8021p(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.CallCtrl8021p")));
					nrIntfObj.setAudio8021p(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.Audio8021p")));
					nrIntfObj.setIntraRgnIpDirectAudio(sessMgr.getAttribute("conf.intraRgn.IntraRgnIpDirectAudio"));
					nrIntfObj.setInterRgnIpDirectAudio(sessMgr.getAttribute("conf.intraRgn.InterRgnIpDirectAudio"));
					nrIntfObj.setIpAudioHairpinning(sessMgr.getAttribute("conf.intraRgn.IpAudioHairpinning"));

					String rtcp	= sessMgr.getAttribute("conf.intraRgn.RTCPReportingEnabled");
					nrIntfObj.setRTCPReportEnabled(rtcp);

					// Server settings are written only when RTCP reporting is "y". With no stored
					// RTCP entries, the shared UseDefaultSrvParams attribute decides for every
					// region. Otherwise a region found in rtcps gets "n" with its own address,
					// port and period, and any other region gets "y".
					if (rtcp.equals("y")) {
						String useSrv;
						if (rtcps == null || rtcps.size() == 0)
							useSrv = sessMgr.getAttribute("conf.intraRgn.UseDefaultSrvParams");
						else {
							RTCP rtcpData	= new RTCP(i);
							int rtcpIdx		= -1;

							// The probe carries only the region number, so the lookup depends on
							// RTCP.equals matching on that number. Example: with entries for
							// regions 2 and 3, region 3 gets "n" and its own server values, while
							// region 4 gets "y".
							rtcpIdx = rtcps.indexOf(rtcpData);
							if (rtcpIdx == -1)
								useSrv = "y";
							else {
								useSrv = "n";
								rtcpData = rtcps.elementAt(rtcpIdx);
								nrIntfObj.setSrvIpAddr(rtcpData.getServerIp());
								nrIntfObj.setSrvPort(rtcpData.getServerPort());
								nrIntfObj.setRTCPReportPeriod(rtcpData.getReportPeriod());
							}
						}
						nrIntfObj.setUseDefaultSrvParams(useSrv);
					}

					// write the RSVP data
					String rsvp = sessMgr.getAttribute("conf.intraRgn.RSVPEnabled");
					nrIntfObj.setRSVPEnabled(rsvp);

					// RSVP details are written only when RSVP is "y", using the same four values
					// for every region. parseInt failures on the refresh rate or PHB are reported
					// as 32026.
					if (rsvp.equals("y")) {
						nrIntfObj.setRSVPRefreshRate(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.RSVPRefreshRate")));

						String rf = sessMgr.getAttribute("conf.intraRgn.RetryRsvpFailureEnabled");

						nrIntfObj.setRetryRSVPFailEnabled(rf);

						nrIntfObj.setRSVPProfile(sessMgr.getAttribute("conf.intraRgn.RSVPProfile"));

						nrIntfObj.setRSVPUnreservedPHB(Integer.parseInt(sessMgr.getAttribute("conf.intraRgn.RSVPUnreservedPHB")));
					}
				}

				// write the inter-gateway alternate routing parameters
				if (configIgar) {
					// IGAR values are per region, taken from the stored IntraRgn rather than from
					// shared attributes.
					nrIntfObj.setIncomingLDNExt(rgn.getIncomingLDNExt());
					nrIntfObj.setCvrFullPubNumDel(rgn.getCvrFullPubNumDel());
					nrIntfObj.setCvrFullPubNumIns(rgn.getCvrFullPubNumIns());
					nrIntfObj.setMaxNumTrunksUse(rgn.getMaxNumTrunksUse());
				}

				// write the backup server name data
				for (int n = 1; n <= IntraRgn.MAX_LSP; n++) {
					nrIntfObj.setLSP(n, rgn.getLSP(n));
				}

				// write the security procedures data
				for (int n = 1; n <= IntraRgn.MAX_SECURITY_PROC; n++) {
					nrIntfObj.setSecurityProcedure(n, rgn.getSecurityProcedures(n));
				}

				// write the near end TCP signaling socket establishment data
				nrIntfObj.setNearEndTCPSignalingSocket(rgn.isNearEndTCPSocketEstablished());

				nrIntfObj.setNearEndTCPPortMin(rgn.getNearEndTCPPortMin());

				nrIntfObj.setNearEndTCPPortMax(rgn.getNearEndTCPPortMax());

				// write the data to the system
				nrIntfObj.change();
			}

			// configure the inter-region connection management
			// this may not exist if the system has only one region only
			if (totalRgn != 1 && srcRgns != null) {
				// mgList supplies each gateway's number and network region, which are used to
				// place connections whose dynamic CAC gateway is in a higher region.
				@SuppressWarnings("unchecked")
				Vector<MGData> mgList = (Vector<MGData>)sessMgr.getPersistentObject("conf.mgStorageObj");
				sessMgr.getLogger().info(this, "Write direct connection data");

				// connections deferred until the region of their dynamic CAC gateway is written
				Hashtable<String, Vector<InterRegion>> deferConns = new Hashtable<String, Vector<InterRegion>>();
				// Direct connections are written from the lower region i. If the dynamic CAC
				// gateway's region is higher than i, a copy is queued under destination j with i
				// as its destination, and written when the loop reaches j. Example: pair 2-5 with
				// CAC gateway 7 in region 4; 4 > 2, so InterRegion(2, codecSet) is queued under
				// "5".
				for (int i = 1; i <= totalRgn; i++) {
					boolean write = false;
					nrIntfObj.setRegion(i);
					// Entries found here were queued while a lower region was processed. They are
					// applied before this region's own pairs, and they force a change even if no
					// own pair is written.
					if (deferConns.containsKey(String.valueOf(i))) {
						// write out the deferred connections
						Vector<InterRegion> tmpList = deferConns.get(String.valueOf(i));

						for (Enumeration<InterRegion> e1 = tmpList.elements(); e1.hasMoreElements();) {
							InterRegion interRgn = e1.nextElement();
							nrIntfObj.setInterRegion(interRgn);
						}
						write = true;
					}
					for (int j = i; j <= totalRgn; j++) {
						String src = String.valueOf(i);
						String dst = String.valueOf(j);
						Hashtable<String, InterRegion> dstRgns;
						InterRegion interRgn;

						if ((dstRgns = srcRgns.get(src)) != null) {
							if ((interRgn = dstRgns.get(dst)) != null) {
								if (interRgn.isDirectWAN()) {
									// if the dynamic CAC gateway is in a higher region
									// put into defer list
									String dynamicCAC = interRgn.getDynamicCAC().trim();
									boolean defer = false;

									// A blank dynamic CAC means the connection is written at once.
									// Otherwise the text is parsed as a gateway number and
									// compared with each stored gateway. The search stops at the
									// first gateway with that number, whether or not it defers,
									// and a number with no match is written at once.
									if (dynamicCAC.length() != 0) {
										for (Enumeration<MGData> e1 = mgList.elements(); e1.hasMoreElements();) {
											MGData mg = e1.nextElement();

											if (mg.getNumber() == Integer.parseInt(dynamicCAC)) {
												if (mg.getNetworkRegion() > Integer.parseInt(src)) {
													if (!deferConns.containsKey(String.valueOf(j)))
														deferConns.put(String.valueOf(j), new Vector<InterRegion>());

													Vector<InterRegion> deferList = deferConns.get(String.valueOf(j));
													// The queued copy carries over only codec set,
													// dynamic CAC, AGL and IGAR from the original entry,
													// with its destination switched to i.
													InterRegion tmpInterRgn = new InterRegion(i, interRgn.getCodecSet());
													tmpInterRgn.setDynamicCAC(interRgn.getDynamicCAC());
													tmpInterRgn.setAGL(interRgn.getAGL());
													tmpInterRgn.setIGAR(interRgn.getIGAR());
													tmpInterRgn.setIgarParamExist(configIgar);
													deferList.addElement(tmpInterRgn);
													defer = true;
												}
												break;
											}
										}
									}

									// Each connection written, whether direct or indirect, has its
									// IGAR flag set from configIgar.
									if (!defer) {
										interRgn.setIgarParamExist(configIgar);
										nrIntfObj.setInterRegion(interRgn);
										write = true;
									}
								}
							}
						}
					}
					if (write)
						nrIntfObj.change();
				}

				sessMgr.getLogger().info(this, "Write indirect connection data");
				for (int i = 1; i <= totalRgn; i++) {
					boolean write = false;
					nrIntfObj.setRegion(i);
					// Indirect connections start at j = i + 1, so a region's pair with itself is
					// never written here. AGL is set to a single space before each indirect entry
					// is written.
					for (int j = i + 1; j <= totalRgn; j++) {
						String src = String.valueOf(i);
						String dst = String.valueOf(j);
						Hashtable<String, InterRegion> dstRgns;
						InterRegion interRgn;

						if ((dstRgns = srcRgns.get(src)) != null) {
							if ((interRgn = dstRgns.get(dst)) != null) {
								if (!interRgn.isDirectWAN()) {
									interRgn.setIgarParamExist(configIgar);
									interRgn.setAGL(" ");
									nrIntfObj.setInterRegion(interRgn);
									write = true;
								}
							}
						}
					}
					if (write)
						nrIntfObj.change();
				}
			}
			sessMgr.TickleWebExpireTime();
		} catch (OssiException aEx) {
			// An OSSI failure during any region read or write is reported as 20001 with its
			// message. Regions already changed before the failure stay changed.
			redirectError(sessMgr, 20001, aEx.getMessage());
			return null;
		} catch (Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return null;
		}

		output(sessMgr.getStringFactory().get(PROC_SUCC));

		// save translation
		output(sessMgr.getStringFactory().get(SAVING_TRANS));

		try {
			// Translations are saved only after every commit succeeded. A failure is reported as
			// 32028 and leaves the summary substep in ERROR.
			ServerInterface sIntf = sessMgr.getInterfaceFactory().createServerInterface("Server");
			sIntf.saveTrans();
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32028, null);
			return null;
		}
		sessMgr.TickleWebExpireTime();
		output(sessMgr.getStringFactory().get(TRANS_SAVED));
		sessMgr.getLogger().info(this, "Process is complete.");

		// update the current status
		try {
			// Both the major step and the substep are marked COMPLETE and saved. A save failure is
			// only logged, and the redirect with "0" still follows.
			sessMgr.setMajorStepStatus("configuration.Summary", Step.COMPLETE);
			sessMgr.setSubstepStatus("configuration.Summary", Step.COMPLETE);
			sessMgr.save();
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage());
		}

		redirect("0");
		return null;
	}

	/**
	* build the adjunct data displayed in the summary page
	* @param confIgar
	* @return the adjunct data summary
	*/
	private String buildAdjunctData(SessionManager sessMgr, boolean confIgar) throws Exception {
		// Each block opens with the quoted change command it describes, followed by indented field
		// lines, so the text lists what the commit helpers will write.
		StringBuffer msg = new StringBuffer("\"change system-parameters ip-options\"\n");
		msg.append("  RTCP MONITOR SERVER\n");
		// The stored address object is joined by string concatenation, so its toString form is
		// printed; a null object prints as "null".
		msg.append("    Default Server IP Address: " + sessMgr.getPersistentObject("init.defaultRtcpIpObj") + "\n");
		msg.append("    Default Server Port: " + sessMgr.getAttribute("init.defaultRtcpPort") + "\n");
		msg.append("    Default RTCP Report Period(secs): " + sessMgr.getAttribute("init.defaultRtcpPeriod") + "\n");
		sessMgr.getLogger().debug(this, "Default RTCP data is created");

		if (confIgar) {
			// build the data for the system-parameters features
			msg.append("\n\"change system-parameters features\"\n");
			msg.append("  Enable Inter-Gateway Alternate Routing? ");
			// Any letter case of "yes" prints y, and any other value prints n. A missing attribute
			// throws NullPointerException out of this method, which process reports as 32018.
			if (sessMgr.getAttribute("EnableIGAR").equalsIgnoreCase("yes"))
				msg.append("y");
			else
				msg.append("n");
			msg.append("\n");

			sessMgr.getLogger().debug(this, "Enable IGAR feature is created");
		}

		// build the data for the locations
		SysCustInterface syscust = (SysCustInterface) sessMgr.getObject("intf.sysCust");

		@SuppressWarnings("unchecked")
		Vector<LocationData> locList = (Vector<LocationData>)sessMgr.getPersistentObject("init.locationsObj");
		msg.append("\n\"change locations\"\n");
		for (Enumeration<LocationData> locEnum = locList.elements(); locEnum.hasMoreElements();) {
			LocationData loc = locEnum.nextElement();
			msg.append("  " + loc.getNumber());
			msg.append(". Name: " + loc.getName());
			// Sign, hour, colon and minute are joined as stored. For example, "+", "05" and "30"
			// print "+05:30".
			msg.append("  Time Zone Offset: " + loc.getSign()+ loc.getHour()+ ":" + loc.getMinute());
			msg.append("  Rule: " + loc.getRule());

			// Without customer options in the session under intf.sysCust, location parameters are
			// printed only when non-blank. With them, the parameters are printed only when
			// multiple locations are enabled, blank or not.
			if (syscust == null) {
				// no customer options available so check if loc. params is set
				if (loc.getDispParams().trim().length() != 0)
					msg.append("  Loc. Parms.: " + loc.getDispParams());
			} else if (syscust.isMultipleLocations())
				msg.append("  Loc. Parms.: " + loc.getDispParams());
			msg.append("\n");
		}
		sessMgr.getLogger().debug(this, "Locations data is created");

		if (confIgar) {
			// build the data for the cabinets
			@SuppressWarnings("unchecked")
			Vector<CabinetData> cabList = (Vector<CabinetData>)sessMgr.getPersistentObject("conf.cabinetsObj");

			// Each stored cabinet gets its own block with its network region, printed only under
			// IGAR configuration, as in commitCabinet.
			for (Enumeration<CabinetData> cabEnum = cabList.elements(); cabEnum.hasMoreElements();) {
				CabinetData cab = cabEnum.nextElement();
				msg.append("\n\"change cabinet ");
				msg.append(cab.getNumber() + "\"\n");
				msg.append("  Network Region: " + cab.getNetworkRegion());
				msg.append("\n");
			}
			sessMgr.getLogger().debug(this, "Cabinets data is created");
		}

		// build the data for the IP interfaces
		@SuppressWarnings("unchecked")
		Vector<IpInterfaceData> tnList = (Vector<IpInterfaceData>)sessMgr.getPersistentObject("conf.ipInterfacesObj");
		// Every stored interface is listed, while commitIpInterface writes only those whose region
		// differs on CM.
		for (Enumeration<IpInterfaceData> tnEnum = tnList.elements(); tnEnum.hasMoreElements();) {
			IpInterfaceData tn = tnEnum.nextElement();
			msg.append("\n\"change ip-interface ");
			msg.append(tn.getSlot() + "\"\n");
			msg.append("  Network Region: " + tn.getNetworkRegion());
			msg.append("\n");
		}
		sessMgr.getLogger().debug(this, "IP interfaces data is created");

		// build the data for the media gateways
		@SuppressWarnings("unchecked")
		Vector<MGData> mgList = (Vector<MGData>)sessMgr.getPersistentObject("conf.mgStorageObj");
		for (Enumeration<MGData> mgEnum = mgList.elements(); mgEnum.hasMoreElements();) {
			MGData mg = mgEnum.nextElement();
			msg.append("\n\"change media-gateway ");
			msg.append(mg.getNumber() + "\"\n");
			msg.append("  Name: " + mg.getName());
			msg.append("  Network Region: " + mg.getNetworkRegion());
			msg.append("\n");
		}
		sessMgr.getLogger().debug(this, "Media gateways data is created");

		// build the data for the IP network map
		@SuppressWarnings("unchecked")
		Vector<IpNetworkMapData> mapList = (Vector<IpNetworkMapData>)sessMgr.getPersistentObject("conf.ipMapObj");
		// The network-map header appears only when there is at least one entry; with none, the
		// loop below adds nothing.
		if (mapList.size() != 0)
			msg.append("\n\"change ip-network-map\"\n");

		for (Enumeration<IpNetworkMapData> mapEnum = mapList.elements(); mapEnum.hasMoreElements();) {
			IpNetworkMapData map = mapEnum.nextElement();
			msg.append("  From IP Address: " + map.getFromIP());
			msg.append("  To IP Address: " + map.getToIP());
			msg.append("  Network Region: " + map.getNetRgn());
			msg.append("\n");
		}
		sessMgr.getLogger().debug(this, "IP network map data is created");

		// Codec sets are listed only when DefaultParamsUsage is not exactly "no", the same
		// condition under which process commits them.
		if (!sessMgr.getAttribute("DefaultParamsUsage").equals("no")) {
			@SuppressWarnings("unchecked")
			Vector<CodecSet> codecSets = (Vector<CodecSet>)sessMgr.getPersistentObject("conf.codecSetsObj");

			// build the IP codec sets data
			for (Enumeration<CodecSet> codecEnum = codecSets.elements(); codecEnum.hasMoreElements();) {
				CodecSet codecSet = codecEnum.nextElement();
				msg.append("\n\"change ip-codec-set ");
				msg.append(codecSet.getNumber() + "\"\n");
				// build the audio codec data
				String medEnc = "";
				// Only codec slots 1 to 3 are shown, matching the three slots commitCodecSet
				// copies; slots 4 to 7 are written blank there.
				for (int i = 1; i <= 3; i++) {
					msg.append("  " + i);
					msg.append(". Audio Codec: " + codecSet.getAudioCodec(i));
					msg.append("  Silence Suppression: " + codecSet.getSilenceSuppression(i));
					msg.append("  Frames Per Pkt: " + codecSet.getFramesPerPkt(i));
					msg.append("\n");
					// see if media encryption is needed
					medEnc += codecSet.getMediaEncryption(i);
				}

				// build the media encryption data
				if (medEnc.trim().length() != 0) {
					// Reached only when the joined media encryption values of the three slots
					// contain non-space text. All three slots are then listed, blank ones
					// included.
					msg.append("  Media Encryption\n");
					for (int i = 1; i <= 3; i++) {
						msg.append("    " + i);
						msg.append(". " + codecSet.getMediaEncryption(i));
						msg.append("\n");
					}
				}

				// build the direct-IP data
				if (codecSet.isAllowDirectIPCodecs()) {
					msg.append("  Allow Direct-IP Multimedia? y\n");
					// The rate is printed as call bandwidth and unit separated by a colon.
					msg.append("  Maximum Call Rate for Direct-IP Multimedia: " +
							  codecSet.getMaxBandwidthCallDirectIP() + ":" +
							  codecSet.getMaxBandwidthUnitDirectIP() + "\n");
				}
				else
					msg.append("  Allow Direct-IP Multimedia? n\n");

				// build the FAX protocol table data
				msg.append("                 Mode\t\tRedundancy\n");
				msg.append("  FAX            " + codecSet.getFaxMode());
				// Modes longer than ten characters get one tab and shorter ones get two, so the
				// redundancy column lines up. A 12-character mode gets one tab, and a 4-character
				// mode gets two.
				if (codecSet.getFaxMode().length() > 10)
					msg.append("\t");
				else
					msg.append("\t\t");
				msg.append(codecSet.getFaxRedundancy() + "\n");

				// build the modem protocol table data
				msg.append("  Modem          " + codecSet.getModemMode());
				if (codecSet.getModemMode().length() > 10)
					msg.append("\t");
				else
					msg.append("\t\t");
				msg.append(codecSet.getModemRedundancy() + "\n");

				// build the TDDTTY protocol table data
				msg.append("  TDD/TTY        " + codecSet.getTDDTTYMode());
				if (codecSet.getTDDTTYMode().length() > 10)
					msg.append("\t");
				else
					msg.append("\t\t");
				msg.append(codecSet.getTDDTTYRedundancy() + "\n");

				// build the Clear_Channel protocol table data
				if (codecSet.getClearChannelMode())
					msg.append("  Clear-channel  y");
				else
					msg.append("  Clear-channel  n");

				// Three tabs follow the one-letter clear-channel flag so its redundancy value
				// lines up with the rows above.
				msg.append("\t\t\t" + codecSet.getClearChannelRedundancy() + "\n");
			}
		}
		sessMgr.getLogger().debug(this, "IP codec sets data is created");

		return msg.toString();
	}

	/**
	* build the network region data for displaying purpose
	* @param confIgar
	* @return the report associated with the IP network region values
	*/
	private String buildNetRgnData(SessionManager sessMgr, boolean confIgar) {
		StringBuffer msg			= new StringBuffer();
		String rgnCodec				= null;
		String udpMin				= null;
		String udpMax				= null;
		String ccPhb				= null;
		String auPhb				= null;
		String vdPhb				= null;
		String ccPri				= null;
		String auPri				= null;
		String intraIp				= null;
		String interIp				= null;
		String ipHair				= null;
		String rtcp					= null;
		String useSrv				= null;
		String rsvp					= null;
		String rfh					= null;
		String retry				= null;
		String prof					= null;
		String phb					= null;
		boolean useSysData;

		// Shared values are read once before the loop, and only when they apply. The server choice
		// and the RSVP details are read only when their feature is "y", so they stay null
		// otherwise.
		useSysData = sessMgr.getAttribute("DefaultParamsUsage").equals("no") ? true : false;
		if (!useSysData) {
			rgnCodec = sessMgr.getAttribute("conf.intraRgn.CodecSet");
			udpMin = sessMgr.getAttribute("conf.intraRgn.UDPPortMin");
			udpMax = sessMgr.getAttribute("conf.intraRgn.UDPPortMax");
			ccPhb = sessMgr.getAttribute("conf.intraRgn.CallCtrlPHB");
			auPhb = sessMgr.getAttribute("conf.intraRgn.AudioPHB");
			vdPhb = sessMgr.getAttribute("conf.intraRgn.VideoPHB");
			ccPri = sessMgr.getAttribute("conf.intraRgn.CallCtrl8021p");
			auPri = sessMgr.getAttribute("conf.intraRgn.Audio8021p");
			intraIp = sessMgr.getAttribute("conf.intraRgn.IntraRgnIpDirectAudio");
			interIp = sessMgr.getAttribute("conf.intraRgn.InterRgnIpDirectAudio");
			ipHair = sessMgr.getAttribute("conf.intraRgn.IpAudioHairpinning");

			rtcp = sessMgr.getAttribute("conf.intraRgn.RTCPReportingEnabled");
			// This attribute value is the fallback. When rtcps has entries, it is overwritten per
			// region in the loop.
			if (rtcp.equals("y"))
				useSrv = sessMgr.getAttribute("conf.intraRgn.UseDefaultSrvParams");

			rsvp = sessMgr.getAttribute("conf.intraRgn.RSVPEnabled");
			if (rsvp.equals("y")) {
				rfh = sessMgr.getAttribute("conf.intraRgn.RSVPRefreshRate");
				retry = sessMgr.getAttribute("conf.intraRgn.RetryRsvpFailureEnabled");
				prof = sessMgr.getAttribute("conf.intraRgn.RSVPProfile");
				phb = sessMgr.getAttribute("conf.intraRgn.RSVPUnreservedPHB");
			}
		}

		@SuppressWarnings("unchecked")
		Vector<RTCP> rtcps = (Vector<RTCP>)sessMgr.getPersistentObject("conf.rtcpObj");
		@SuppressWarnings("unchecked")
		Hashtable<String, IntraRgn> netRgns = (Hashtable<String, IntraRgn>)sessMgr.getPersistentObject("conf.intraRgnStorageObj");
		int totalRgn = netRgns.size();

		// build the inter-region connection management
		// may not be available if the system has only one region
		@SuppressWarnings("unchecked")
		Hashtable<String, Hashtable<String, InterRegion>> srcRgns = (Hashtable<String, Hashtable<String, InterRegion>>)sessMgr.getPersistentObject("conf.interRgnStorageObj");

		// Kept outside the loop and replaced only when a region's own entry is found. It is read
		// only when useSrv is "n".
		RTCP rtcpData = null;

		for (int i = 1; i <= totalRgn; i++) {
			msg.append("\n\"change ip-network-region ");
			msg.append(i + "\"\n");

			// build the intra-region data
			IntraRgn intraRgn = netRgns.get(String.valueOf(i));
			msg.append("  Name: " + intraRgn.getName() + "\n");
			msg.append("  Location: " + intraRgn.getLocation() + "\n");
			msg.append("  HomeDomain: " + intraRgn.getHomeDomain() + "\n");

			if (!useSysData) {
				msg.append("  Codec Set: " + rgnCodec + "\n");
				msg.append("  UDP Port Min: " + udpMin + "\n");
				msg.append("  UDP Port Max: " + udpMax + "\n");
				msg.append("  Call Control PHB Value: " + ccPhb + "\n");
				msg.append("  Audio PHB Value: " + auPhb + "\n");
				msg.append("  Video PHB Value: " + vdPhb + "\n");
				msg.append("  Call Control 802.1p Priority: " + ccPri + "\n");
				msg.append("  Audio 802.1p Priority: " + auPri + "\n");
				msg.append("  Intra-region IP-IP Direct Audio: " + intraIp + "\n");
				msg.append("  Inter-region IP-IP Direct Audio: " + interIp + "\n");
				msg.append("  IP Audio Hairpinning? " + ipHair + "\n");
				msg.append("  RTCP Reporting Enabled? " + rtcp + "\n");

				if (rtcp.equals("y")) {
					// Same choice as in process: a region listed in rtcps shows "n" and its own
					// server values, and an unlisted one shows "y".
					if (rtcps != null && rtcps.size() != 0) {
						rtcpData	= new RTCP(i);
						int rtcpIdx	= -1;

						rtcpIdx	= rtcps.indexOf(rtcpData);
						if (rtcpIdx == -1)
							useSrv = "y";
						else {
							useSrv	= "n";
							rtcpData= rtcps.elementAt(rtcpIdx);
						}
					}

					msg.append("  Use Default Server Parameters? " + useSrv + "\n");
					if (useSrv.equals("n")) {
						msg.append("  Server IP Address: " + rtcpData.getServerIp() + "\n");
						msg.append("  Server Port: " + rtcpData.getServerPort() + "\n");
						msg.append("  RTCP Report Period(secs): " + rtcpData.getReportPeriod() + "\n");
					}
				}
				msg.append("  RSVP Enabled?  " + rsvp + "\n");

				if (rsvp.equals("y")) {
					msg.append("  RSVP Refresh Rate(secs): " + rfh + "\n");
					msg.append("  Retry upon RSVP Failure Enabled? " + retry + "\n");
					msg.append("  RSVP Profile: " + prof + "\n");
					msg.append("  RSVP unreserved (BBE) PHB Value: " + phb + "\n");
				}
			}

			if (confIgar) {
				msg.append("  INTER-GATEWAY ALTERNATE ROUTING\n");
				msg.append("    Incoming LDN Extension: " + intraRgn.getIncomingLDNExt() + "\n");
				msg.append("    Conversion To Full Public Number - Delete: " + intraRgn.getCvrFullPubNumDel());
				msg.append("  Insert: " + intraRgn.getCvrFullPubNumIns() + "\n");
				msg.append("    Maximum Number of Trunks to Use: " + intraRgn.getMaxNumTrunksUse() + "\n");
			}

			msg.append("  BACKUP SERVER NAMES IN PRIORITY ORDER\n");
			for (int j = 1; j <= IntraRgn.MAX_LSP; j++)
				msg.append("    " + j + ". " + intraRgn.getLSP(j) + "\n");

			msg.append("  SECURITY PROCEDURES\n");
			for (int j = 1; j <= IntraRgn.MAX_SECURITY_PROC; j++)
				msg.append("    " + j + ". " + intraRgn.getSecurityProcedures(j) + "\n");

			msg.append("  TCP SIGNALING LINK ESTABLISHMENT FOR JALTATIA H.323 ENDPOINTS\n");
			if (intraRgn.isNearEndTCPSocketEstablished())
				msg.append("    Near End Establishes TCP Signaling Socket? y\n");
			else
				msg.append("    Near End Establishes TCP Signaling Socket? n\n");

			msg.append("      Near End TCP Port Min: " + intraRgn.getNearEndTCPPortMin() + "\n");
			msg.append("      Near End TCP Port Max: " + intraRgn.getNearEndTCPPortMax() + "\n");

			// build the inter-region data for this region
			if (totalRgn != 1 && srcRgns != null) {
				boolean found = false;
				for (int j = 1; j <= totalRgn; j++) {
					String src					= String.valueOf(Math.min(i, j));
					String dst					= String.valueOf(Math.max(i, j));
					Hashtable<String, InterRegion> dstRgns;
					InterRegion interRgn;

					if ((dstRgns = srcRgns.get(src)) != null) {
						if ((interRgn = dstRgns.get(dst)) != null) {
							// The section header is printed once, and only if the region has at
							// least one stored connection.
							if (!found) {
								msg.append("  Inter Network Region Connection Management\n");
								found = true;
							}

							msg.append("    Dst Rgn: " + j);
							msg.append("  Codec Set: " + interRgn.getCodecSet());
							msg.append("  Direct WAN: " + interRgn.getDirectWAN());
							msg.append("  WAN-BW-limits: " + interRgn.getWanBw() + ":" + interRgn.getWanLimits());

							String itv;
							boolean isInterveningRegion = false;
							msg.append("  Intervening-regions: ");
							// Up to four intervening regions are joined with dots, stopping at the
							// first blank slot. For example, "3", "4", "" prints "3.4".
							for (int l = 1; l <= 4; l++) {
								itv = interRgn.getInterveningRgn(l);
								if (itv.length() == 0)
									break;

								if (l > 1)
									msg.append(".");
								msg.append(itv);
								isInterveningRegion = true;
							}
							msg.append("  Dynamic CAC Gateway: " + interRgn.getDynamicCAC());
							if (confIgar)
								msg.append("  IGAR: " + interRgn.getIGAR());
							// When any intervening region exists, AGL is shown as 0 instead of the
							// stored value.
							if (isInterveningRegion)
								msg.append("  AGL: 0");
							else
								msg.append("  AGL: " + interRgn.getAGL());
							msg.append("\n");
						}
					}
				}
			}
			sessMgr.getLogger().debug(this, "IP network region " + i + " is created");
		}
		return msg.toString();
	}

	/**
	* verify the configured locations with CM
	* @param syscust - System-parameters customer-options
	* @return true = no error, false = error found
	*/
	private boolean verifyLocation(SessionManager sessMgr, SysCustInterface syscust) {
		@SuppressWarnings("unchecked")
		Vector<LocationData> locList = (Vector<LocationData>)sessMgr.getPersistentObject("init.locationsObj");

		output(sessMgr.getStringFactory().get("Conf.Summary.VerLoc"));
		try {
			sessMgr.getLogger().info(this, "Verify the Multiple Locations feature");
			// With multiple locations enabled, any count passes. Otherwise at most one location is
			// allowed, so two stored locations fail with 32019, and an empty list passes.
			if (syscust.isMultipleLocations())
				return true;
			if (locList.size() > 1) {
				sessMgr.getLogger().error(this, "Multiple Locations is disabled but locations is greater than 1");
				redirectError(sessMgr, 32019, null);
				return false;
			}
			return true;
		} catch(OssiNullException aEx) {
			// An OssiNullException from the customer-options query gives 20000 with no extra text.
			redirectError(sessMgr, 20000, null);
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* verify the configured cabinets with CM
	* @return true = no error, false = error found
	*/
	private boolean verifyCabinet(SessionManager sessMgr) {
		@SuppressWarnings("unchecked")
		Vector<CabinetData> cabList = (Vector<CabinetData>)sessMgr.getPersistentObject("conf.cabinetsObj");

		output(sessMgr.getStringFactory().get("Conf.Summary.VerCabinet"));

		ListCabinetInterface cabIntf;
		Vector<CabinetData> currList;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try{
			cabIntf	= (ListCabinetInterface) sessMgr.getInterfaceFactory().createOssiInterface("ListCabinet");
		} catch (Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to get list of Cabinets
		//----------------------------------------------------------------

		// create a list of current cabinets
		try {
			sessMgr.getLogger().info(this, "Verify the cabinets");
			// list fetches the cabinets from CM, and getResult returns what it read.
			cabIntf.list();
			currList = cabIntf.getResult();
		} catch(OssiNullException aEx) {
			redirectError(sessMgr, 20000, null);
			return false;
		} catch(OssiException aEx) {
			// Two OSSI messages count as an empty cabinet list rather than an error: the no-data
			// text, and any text ending with the invalid-entry prompt. Any other message is
			// reported as 20000 with the message.
			String msg = aEx.getMessage().trim();
			if (msg.equalsIgnoreCase("No data in the system to list") ||
				msg.endsWith("is an invalid entry; please press HELP")) {
				currList = new Vector<CabinetData>();
			}
			else {
				redirectError(sessMgr, 20000, msg);
				return false;
			}
		}

		//----------------------------------------------------------------
		// Try to verify the Cabinet data
		//----------------------------------------------------------------

		try {
			// skip cabinets with no network region assignments
			Vector<CabinetData> tmpList = new Vector<CabinetData>();
			// Only cabinets that have a non-blank network region on CM take part in the
			// comparison.
			for (Enumeration<CabinetData> currEnum = currList.elements(); currEnum.hasMoreElements();) {
				CabinetData cabData = currEnum.nextElement();
				if (cabData.getNetworkRegion().trim().length() != 0)
					tmpList.addElement(cabData);
			}

			// check if new cabinet(s) is added
			if (tmpList.size() > cabList.size()) {
				// More assigned cabinets on CM than stored ones means cabinets appeared after the
				// cabinets page was used. This is reported as 32032 before any check for missing
				// ones.
				sessMgr.getLogger().error(this, "Found new cabinets after the last visit to the Cabinets page");
				redirectError(sessMgr, 32032, null);
				return false;
			}

			// check to see if the stored cabinets are all currently on CM
			String err = "";
			// Every stored cabinet must match a CM entry under CabinetData.equals. Unmatched
			// numbers are joined with ", "; for example, 2 and 4 missing gives "2, 4", passed as
			// the extra data for 32033.
			for (Enumeration<CabinetData> cabEnum = cabList.elements(); cabEnum.hasMoreElements();) {
				CabinetData cabData = cabEnum.nextElement();
				if (tmpList.indexOf(cabData) == -1) {
					if (err.length() != 0)
						err += ", ";
					err += cabData.getNumber();
				}
			}

			if (err.length() == 0)
				return true;

			// error has occured
			sessMgr.getLogger().error(this, "Missing cabinets: " + err);
			redirectError(sessMgr, 32033, err);
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* verify the configured IP interfaces with CM
	* @return true = no error, false = error found
	*/
	private boolean verifyIpInterface(SessionManager sessMgr) {
		String err				= "";
		@SuppressWarnings("unchecked")
		Vector<IpInterfaceData> tnList = (Vector<IpInterfaceData>)sessMgr.getPersistentObject("conf.ipInterfacesObj");

		output(sessMgr.getStringFactory().get("Conf.Summary.VerIpIntf"));

		ListIpInterfaceInterface listIpIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try{
			listIpIntf = (ListIpInterfaceInterface) sessMgr.getInterfaceFactory().createOssiInterface("ListIpInterface");
		} catch (Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to verify the IP interfaces data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Verify the IP interfaces");
			// Unlike the cabinet and gateway checks, no OSSI message counts as an empty list here;
			// any OssiException is reported as 20000.
			listIpIntf.list();
			Vector<IpInterfaceData> tmpList = new Vector<IpInterfaceData>();

			// Only C-LAN and MEDPRO boards, matched in any letter case, are kept from the CM
			// listing.
			for (Enumeration<IpInterfaceData> resultEnum = listIpIntf.getResult().elements(); resultEnum.hasMoreElements();) {
				IpInterfaceData IpfData = resultEnum.nextElement();
				if (IpfData.getType().equalsIgnoreCase("C-LAN") || IpfData.getType().equalsIgnoreCase("MEDPRO"))
					tmpList.addElement(IpfData);
			}

			// check if new IP interfaces are added
			if (tmpList.size() > tnList.size()) {
				sessMgr.getLogger().error(this, "Found new IP interfaces after the last visit to the IP interfaces page");
				redirectError(sessMgr, 32022, null);
				return false;
			}

			// Each stored interface must match a kept board under IpInterfaceData.equals. Missing
			// slots are joined with ", " and passed with 32021.
			for (Enumeration<IpInterfaceData> tnEnum = tnList.elements(); tnEnum.hasMoreElements();) {
				IpInterfaceData IpfData = tnEnum.nextElement();
				if (tmpList.indexOf(IpfData) == -1) {
					if (err.length() != 0)
						err += ", ";
					err += IpfData.getSlot();
				}
			}

			if (err.length() == 0)
				return true;

			// error has occured
			sessMgr.getLogger().error(this, "Missing IP interfaces: " + err);
			redirectError(sessMgr, 32021, err);
			return false;
		} catch(OssiNullException aEx) {
			redirectError(sessMgr, 20000, null);
			return false;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20000, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* verify the configured media gateways with CM
	* @return true = no error, false = error found
	*/
	private boolean verifyMG(SessionManager sessMgr) {
		String err				= "";
		@SuppressWarnings("unchecked")
		Vector<MGData> mgList	= (Vector<MGData>)sessMgr.getPersistentObject("conf.mgStorageObj");

		output(sessMgr.getStringFactory().get("Conf.Summary.VerMG"));

		ListMediaGatewayInterface listMgIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try{
			listMgIntf = (ListMediaGatewayInterface) sessMgr.getInterfaceFactory().createOssiInterface("ListMediaGateway");
		} catch (Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to get the list of media gateways
		//----------------------------------------------------------------

		Vector<ListMGData> tmpList;
		try {
			sessMgr.getLogger().info(this, "Verify the media gateways");
			listMgIntf.list();
			tmpList = listMgIntf.getResult();
		} catch(OssiNullException aEx) {
			redirectError(sessMgr, 20000, null);
			return false;
		} catch(OssiException aEx) {
			// Only the no-data message counts as an empty gateway list. Any other OSSI message is
			// reported as 20000.
			String msg = aEx.getMessage().trim();
			if (msg.equalsIgnoreCase("No data in the system to list"))
				tmpList = new Vector<ListMGData>();
			else {
				redirectError(sessMgr, 20000, msg);
				return false;
			}
		}

		//----------------------------------------------------------------
		// Try to verify the media gateways data
		//----------------------------------------------------------------

		try {
			// Every listed gateway counts here, with no filter, so any gateway on CM beyond the
			// stored count fails with 32023.
			if (tmpList.size() > mgList.size()) {
				sessMgr.getLogger().error(this, "Found new media gateways after the last visit to the media gateways page");
				redirectError(sessMgr, 32023, null);
				return false;
			}

			for (Enumeration<MGData> e = mgList.elements(); e.hasMoreElements();) {
				MGData mgData = e.nextElement();
				// Each stored gateway is rebuilt as a ListMGData from number, type, name, serial
				// number and region, so it can be compared with the CM listing through
				// ListMGData.equals.
				ListMGData tmpData	= new ListMGData(mgData.getNumber(), mgData.getType(), mgData.getName(),
											mgData.getSerialNo(), mgData.getNetworkRegion());
				if (tmpList.indexOf(tmpData) == -1) {
					if (err.length() != 0)
						err += ", ";
					err += mgData.getNumber();
				}
			}

			if (err.length() == 0)
				return true;

			// error has occured
			sessMgr.getLogger().error(this, "Missing media gateways: " + err);
			redirectError(sessMgr, 32024, err);
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* verify the configured backup servers with CM
	* @return true = no error, false = error found
	*/
	private boolean verifyBkSvr(SessionManager sessMgr, Hashtable<String, IntraRgn> netRgns) {
		String err					= "";

		output(sessMgr.getStringFactory().get("Conf.Summary.VerBkSvr"));

		ListNodeNamesInterface nnIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try{
			nnIntf = (ListNodeNamesInterface) sessMgr.getInterfaceFactory().createOssiInterface("ListNodeNames");
		} catch (Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to verify the backup servers data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Verify the backup servers assigned to the network regions");
			nnIntf.list();
			Vector<String> nnList = new Vector<String>();

			// build the IP node names list
			for (Enumeration<NodeNameData> e = nnIntf.getResult().elements(); e.hasMoreElements();) {
				NodeNameData data = e.nextElement();
				// Only node names of type IP, in any letter case, are valid backup servers.
				if (data.getType().equalsIgnoreCase("IP"))
					nnList.addElement(data.getName());
			}
			Collections.sort(nnList);

			// check to see all the backup node names assigned are still valid
			int totalRgn		= netRgns.size();
			for (int i = 1; i <= totalRgn; i++) {
				IntraRgn rgn	= netRgns.get(String.valueOf(i));

				// get all the backup server for this network region
				String lspMsg	= "";
				// Each non-blank name is trimmed and must match an IP node name exactly. For
				// example, region 2 with bad slots 1 and 3 adds "Network Region 2 - Backup Server:
				// 1, 3" and a newline.
				for (int n = 1; n <= IntraRgn.MAX_LSP; n++) {
					String tmp = rgn.getLSP(n).trim();
					if (tmp.length() != 0 &&
						nnList.indexOf(tmp) == -1) {
						if (lspMsg.length() != 0)
							lspMsg += ", ";
						lspMsg += n;
					}
				}

				if (lspMsg.length() != 0)
					err += "Network Region " + i + " - Backup Server: " + lspMsg + "\n";
			}

			if (err.length() == 0)
				return true;

			// error has occured
			sessMgr.getLogger().error(this, "Found invalid backup servers assigned - \n" + err);
			redirectError(sessMgr, 32025, err);
			return false;
		} catch(OssiNullException aEx) {
			redirectError(sessMgr, 20000, null);
			return false;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20000, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* commit the RTCP data to CM
	* @return true = no error, false = error found
	*/
	private boolean commitRTCP(SessionManager sessMgr) {
		output(sessMgr.getStringFactory().get("Conf.Summary.WriteRTCP"));
		SysIpOptionsInterface sysIpOpt;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try {
			sysIpOpt = (SysIpOptionsInterface) sessMgr.getInterfaceFactory().createOssiInterface("SysIpOptions");
		} catch(Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to write the RTCP data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Write default RTCP monitor server data");
			// The default server address is cast directly from the stored object, and port and
			// period must parse as integers. A parse failure is reported as 32026, and an OSSI
			// failure as 20001.
			sysIpOpt.setRTCPSrvIpAddr((IPv4) sessMgr.getPersistentObject("init.defaultRtcpIpObj"));
			sysIpOpt.setRTCPSrvPort(Integer.parseInt(sessMgr.getAttribute("init.defaultRtcpPort")));
			sysIpOpt.setRTCPReportPeriod(Integer.parseInt(sessMgr.getAttribute("init.defaultRtcpPeriod")));
			sysIpOpt.change();
			return true;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20001, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* commit the System-Parameters Features data to CM
	* @return true = no error, false = error found
	*/
	private boolean commitSysFeat(SessionManager sessMgr) {
		output(sessMgr.getStringFactory().get("Conf.Summary.WriteSysFeat"));
		SysFeatInterface sysFeat;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------
		try {
			sysFeat = (SysFeatInterface) sessMgr.getInterfaceFactory().createOssiInterface("SysFeat");
		} catch(Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to write the Enable_IGAR data
		//----------------------------------------------------------------
		try {
			sessMgr.getLogger().info(this, "Write system-parameters features");
			// Any letter case of "yes" enables the feature, and any other value disables it. A
			// missing attribute throws NullPointerException, reported as 32026.
			sysFeat.setEnableIGAR(sessMgr.getAttribute("EnableIGAR").equalsIgnoreCase("yes")? true : false);
			sysFeat.change();
			return true;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20001, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* commit the location data to CM
	* @return true = no error, false = error found
	*/
	private boolean commitLocation(SessionManager sessMgr, SysCustInterface syscust) {
		@SuppressWarnings("unchecked")
		Vector<LocationData> locList = (Vector<LocationData>)sessMgr.getPersistentObject("init.locationsObj");
		output(sessMgr.getStringFactory().get("Conf.Summary.WriteLoc"));

		LocationsInterface locIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try {
			locIntf = (LocationsInterface) sessMgr.getInterfaceFactory().createOssiInterface("Locations");
		} catch(Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to write the locations data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Write locations data");
			// Locations are staged on one interface and sent in batches. change runs after every
			// 125th location and after the last one, so 300 locations are sent after 125, 250 and
			// 300. An empty list sends nothing and returns true.
			for (int i = 0; i < locList.size(); i++) {
				LocationData locData = locList.elementAt(i);
				int locNum = locData.getNumber();
				locIntf.setName(locNum, locData.getName());

				locIntf.setTimezoneOffset(locNum, locData.getSign(),
												 locData.getHour(),
												 locData.getMinute());

				locIntf.setRule(locNum, locData.getRule());

				// Location parameters are staged only when multiple locations are enabled;
				// otherwise name, offset and rule alone are written.
				if (syscust.isMultipleLocations()) {
					locIntf.setDispParams(locNum, locData.getDispParams());
				}

				// write in batches of 125 locations
				if ((i+1) % 125 == 0 || i+1 == locList.size())
					locIntf.change();
			}
			return true;
		} catch(OssiNullException aEx) {
			redirectError(sessMgr, 20000, null);
			return false;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20001, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* commit the cabinet data to CM
	* @return true = no error, false = error found
	*/
	private boolean commitCabinet(SessionManager sessMgr) {
		@SuppressWarnings("unchecked")
		Vector<CabinetData> cabList = (Vector<CabinetData>)sessMgr.getPersistentObject("conf.cabinetsObj");

		output(sessMgr.getStringFactory().get("Conf.Summary.WriteCabinet"));

		CabinetInterface cabIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try {
			cabIntf = (CabinetInterface) sessMgr.getInterfaceFactory().createOssiInterface("Cabinet");
		} catch(Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to write the Cabinet data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Write cabinets data");
			for (Enumeration<CabinetData> e = cabList.elements(); e.hasMoreElements();) {
				CabinetData cab = e.nextElement();
				cabIntf.setNumber(cab.getNumber());
				cabIntf.setNetworkRegion(cab.getNetworkRegion());
				// One change per stored cabinet, sent whether or not its region differs on CM.
				cabIntf.change();
			}
			return true;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20001, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* commit the IP interface data to CM
	* @return true = no error, false = error found
	*/
	private boolean commitIpInterface(SessionManager sessMgr) {
		@SuppressWarnings("unchecked")
		Vector<IpInterfaceData> tnList = (Vector<IpInterfaceData>)sessMgr.getPersistentObject("conf.ipInterfacesObj");
		output(sessMgr.getStringFactory().get("Conf.Summary.WriteIpIntf"));

		IpInterfaceInterface ipIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try {
			ipIntf = (IpInterfaceInterface) sessMgr.getInterfaceFactory().createOssiInterface("IpInterface");
		} catch(Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to write the IP interfaces data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Write IP interfaces data");
			for (Enumeration<IpInterfaceData> e = tnList.elements(); e.hasMoreElements();) {
				IpInterfaceData tn = e.nextElement();
				ipIntf.setBoardLocation(tn.getSlot());
				// display loads the board's current values for the slot, so its region and port
				// flag can be compared.
				ipIntf.display();
				// Only boards whose region on CM differs from the stored one are written; boards
				// that already match cause no change.
				if (!ipIntf.getNetworkRegion().equals(tn.getNetworkRegion())) {
					// the ethernet port is disabled while the network region changes
					if (ipIntf.getEnableEthPort().equalsIgnoreCase("y")) {
						// The disabled port goes out in its own change. The flag is then set back
						// to y, so the following change carries both the new region and the
						// re-enabled port.
						ipIntf.setEnableEthPort("n");
						ipIntf.change();
						ipIntf.setEnableEthPort("y");
					}

					ipIntf.setNetworkRegion(tn.getNetworkRegion());
					ipIntf.change();
				}
			}
			return true;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20001, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* commit the media gateway data to CM
	* @return true = no error, false = error found
	*/
	private boolean commitMG(SessionManager sessMgr) {
		@SuppressWarnings("unchecked")
		Vector<MGData> mgList = (Vector<MGData>)sessMgr.getPersistentObject("conf.mgStorageObj");
		output(sessMgr.getStringFactory().get("Conf.Summary.WriteMG"));

		MediaGatewayInterface mgIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try {
			mgIntf = (MediaGatewayInterface) sessMgr.getInterfaceFactory().createOssiInterface("MediaGateway");
		} catch(Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to write the media gateways data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Write media gateways data");
			for (Enumeration<MGData> e = mgList.elements(); e.hasMoreElements();) {
				MGData mg = e.nextElement();
				mgIntf.setNumber(mg.getNumber());
				mgIntf.setName(mg.getName());
				mgIntf.setNetworkRegion(mg.getNetworkRegion());
				// One change per stored gateway, carrying its number, name and region.
				mgIntf.change();
			}
			return true;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20001, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* commit the IP network map data to CM
	* @return true = no error, false = error found
	*/
	private boolean commitIpNetMap(SessionManager sessMgr) {
		@SuppressWarnings("unchecked")
		Vector<IpNetworkMapData> mapList = (Vector<IpNetworkMapData>)sessMgr.getPersistentObject("conf.ipMapObj");
		output(sessMgr.getStringFactory().get("Conf.Summary.WriteIpMap"));
		IpNetworkMapInterface mapIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try {
			mapIntf = (IpNetworkMapInterface) sessMgr.getInterfaceFactory().createOssiInterface("IpNetworkMap");
		} catch(Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to write the IP network map data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Write IP network map data");
			for (int i = 0; i < mapList.size(); i++) {
				// Rows are numbered from 1 by list position, so the stored order sets each entry's
				// row. 250 entries are sent after rows 100, 200 and 250, and an empty list sends
				// nothing.
				mapIntf.setIpNetworkMap(i+1, mapList.elementAt(i));
				// write in batches of 100 entries
				if ((i+1) % 100 == 0 || i+1 == mapList.size())
					mapIntf.change();
			}
			return true;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20001, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* commit the IP codec sets data to CM
	* @return true = no error, false = error found
	*/
	private boolean commitCodecSet(SessionManager sessMgr, SysCustInterface syscust) {
		@SuppressWarnings("unchecked")
		Vector<CodecSet> codecSets = (Vector<CodecSet>)sessMgr.getPersistentObject("conf.codecSetsObj");
		output(sessMgr.getStringFactory().get("Conf.Summary.WriteCodecSet"));
		IpCodecSetInterface codecIntf;

		//----------------------------------------------------------------
		// Create the interface
		//----------------------------------------------------------------

		try {
			codecIntf = (IpCodecSetInterface) sessMgr.getInterfaceFactory().createOssiInterface("IpCodecSet");
		} catch(Exception aEx) {
			redirectError(sessMgr, 3001, null);
			return false;
		}

		//----------------------------------------------------------------
		// Try to write the IP codec set data
		//----------------------------------------------------------------

		try {
			sessMgr.getLogger().info(this, "Write codec sets data");
			// Makes the skip notice appear at most once per call, however many codec sets are
			// written.
			boolean checked = false;
			for (Enumeration<CodecSet> e = codecSets.elements(); e.hasMoreElements();) {
				CodecSet codecSet = e.nextElement();
				codecIntf.setCodecSet(codecSet.getNumber());

				boolean medEnc = syscust.isMediaEncryptionOverIP();
				// Slots 1 to 3 carry the stored codec, silence suppression and frames per packet.
				// Slots 4 to 7 are always written as blank codecs.
				for (int i = 1; i <= 7; i++) {
					if (i < 4) {
						codecIntf.setAudioCodec(i, codecSet.getAudioCodec(i));
						codecIntf.setSilenceSuppression(i, codecSet.getSilenceSuppression(i));
						codecIntf.setFramesPerPkt(i, codecSet.getFramesPerPkt(i));

						// Media encryption is staged only when the customer options allow it over
						// IP. Otherwise the slots are written without it.
						if (medEnc)
							codecIntf.setMediaEncryption(i, codecSet.getMediaEncryption(i));
						else if (i == 1 && !checked) {
							output(sessMgr.getStringFactory().get(SKIP_MED_ENCRYPT));
							checked = true;
						}
					}
					else
						codecIntf.setAudioCodec(i, "");
				}

				codecIntf.setDirectIPMultimedia(codecSet.isAllowDirectIPCodecs());
				codecIntf.setMaxBandwidthCallDirectIP(codecSet.getMaxBandwidthCallDirectIP());
				codecIntf.setMaxBandwidthUnitDirectIP(codecSet.getMaxBandwidthUnitDirectIP());
				codecIntf.setFaxMode(codecSet.getFaxMode());
				codecIntf.setFaxRedundancy(codecSet.getFaxRedundancy());
				codecIntf.setModemMode(codecSet.getModemMode());
				codecIntf.setModemRedundancy(codecSet.getModemRedundancy());
				codecIntf.setTDDTTYMode(codecSet.getTDDTTYMode());
				codecIntf.setTDDTTYRedundancy(codecSet.getTDDTTYRedundancy());
				codecIntf.setClrChMode(codecSet.getClearChannelMode());
				codecIntf.setClrChRedundancy(codecSet.getClearChannelRedundancy());
				// One change per codec set, after all its slots and protocol modes are staged.
				codecIntf.change();
			}
			return true;
		} catch(OssiException aEx) {
			redirectError(sessMgr, 20001, aEx.getMessage());
			return false;
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage(), aEx);
			redirectError(sessMgr, 32026, null);
			return false;
		}
	}

	/**
	* record the error, mark the summary step as failed and redirect
	* @param lastErrCode
	* @param addErrMsg
	*/
	private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg) {
		// The error code is always recorded; the extra text is set only when it is not null.
		sessMgr.setLastError(lastErrCode);
		if (addErrMsg != null)
			sessMgr.setLastErrorData(addErrMsg);

		try{
			// Only the substep becomes ERROR, and the major step status is left alone. A save
			// failure is only logged, and the redirect with "9" still runs.
			sessMgr.setSubstepStatus("configuration.Summary", Step.ERROR);
			sessMgr.save();
		} catch(Exception aEx) {
			sessMgr.getLogger().error(this, aEx.getMessage());
		}
		redirect("9");
	}
}
