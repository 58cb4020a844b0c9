/*
 * Runs a two-pass progress page for network region configuration. On a call where conf.NetRgnReady
 * is absent, process reads every region and every region pair from the interface made by the
 * interface factory. It builds per-region IntraRgn records, a per-pair InterRegion table, a
 * symmetric direct-connection map and four sorted Intervening route lists with matching encoded
 * strings, commits them and redirects. On a later call it loads the IP node names if they are not
 * cached, then either records the chosen region (moveNext "no") or validates and commits all
 * region data and marks the substep complete. Each failure goes through redirectError, which
 * records the error, marks the substep ERROR and redirects to "9"; process always returns null.
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.InterRegion;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkRegionInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.ListNodeNamesInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.NodeNameData;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Network Region List - Progress Page View Handler class implementation.
 *
 */
public class NetRgnListProgress extends ProgressBase implements PageViewInterface {

    /**
     * Keys looked up in the string factory for the title and progress messages; the text for
     * READ_NET_RGN_NUM is expected to hold a "#" that is replaced by the region number.
     */
    private static final String TITLE = "Config.NetRgnList.StatusTitle";
    private static final String READ_CM = "Init.ReadCM";
    private static final String READ_CM_SUCC = "Init.ReadCMSucc";
    private static final String READ_NET_RGN = "Config.NetRgnList.ReadNetRgn";
    private static final String READ_NET_RGN_NUM = "Config.NetRgnList.ReadNetRgnNum";
    private static final String READ_NODE_NAMES = "Init.ReadNodeNames";
    private static final String PROC_DATA = "Config.NetRgnList.ProcData";
    private static final String PROC_SUCC = "Config.NetRgnList.ProcSucc";

    /**
     * Method for processing request and generating results within velocity context.
     *
     * @param   sessMgr   the input SessionManager Object data
     * @param   req       the input HttpServletRequest Object data
     * @param   vCtx      the input velocity Context Object data
     *
     * @return  null, the result is delivered through a redirect
     */
    public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
        setTitle(sessMgr.getStringFactory().get(TITLE));

        // init comes from ProgressBase; when it reports false this page does nothing more and
        // returns.
        if (!init(sessMgr, vCtx))
            return null;

        int totalRgn;
        try {
            // totalRgn comes from a session attribute; a missing attribute or non-numeric text
            // both throw into the catch and end the request with error 32001.
            totalRgn = Integer.parseInt(sessMgr.getAttribute("init.totalRgn"));
        } catch (Exception e) {
            sessMgr.getLogger().error(this, "Failed to get the total of regions - " + e);
            redirectError(sessMgr, 32001, null);
            return null;
        }

        //
        // Check if config data already existed in session storage, if so, display from there
        //
        Hashtable netRgns = (Hashtable)sessMgr.getPersistentObject("conf.intraRgnStorageObj");

        //
        // If Network Region data has not been read yet, read data from Communication Manager now
        //
        if (sessMgr.getObject("conf.NetRgnReady") == null) {
            //
            // Display CM reading messages
            //
            output(sessMgr.getStringFactory().get(READ_CM));

            //
            // Create Network Region logical interface
            //
            IpNetworkRegionInterface nrIntf;
            try {
                // A failure of any kind while creating the interface ends the request with error
                // 3001 before anything is read.
                nrIntf = (IpNetworkRegionInterface)sessMgr.getInterfaceFactory().createOssiInterface("IpNetworkRegion");
            } catch (Exception e) {
                redirectError(sessMgr, 3001, null);
                return null;
            }

            //
            // Display Network Region reading message
            //
            output(sessMgr.getStringFactory().get(READ_NET_RGN));

            //
            // Read Network Region data from Communication Manager
            //
            try {
                // The stored pair table, direct-connection data and route lists are reloaded so
                // that a reread extends them. Each string attribute and its matching object are
                // reset together below when either half is missing, which keeps the string and the
                // list in step.
                Hashtable storage = (Hashtable)sessMgr.getPersistentObject("conf.interRgnStorageObj");
                String connData = sessMgr.getAttribute("conf.directConnectData");
                Hashtable direct = (Hashtable)sessMgr.getPersistentObject("conf.directConnectionObj");
                String oneItvData = sessMgr.getAttribute("conf.1InterveningData");
                Vector oneItv = (Vector)sessMgr.getPersistentObject("conf.1InterveningObj");
                String twoItvData = sessMgr.getAttribute("conf.2InterveningData");
                Vector twoItv = (Vector)sessMgr.getPersistentObject("conf.2InterveningObj");
                String threeItvData = sessMgr.getAttribute("conf.3InterveningData");
                Vector threeItv = (Vector)sessMgr.getPersistentObject("conf.3InterveningObj");
                String fourItvData = sessMgr.getAttribute("conf.4InterveningData");
                Vector fourItv = (Vector)sessMgr.getPersistentObject("conf.4InterveningObj");

                // startRgn is the lowest destination read for each source. It stays 1 when nothing
                // is stored or when the stored count already reaches totalRgn; otherwise it
                // becomes the stored count. For example, totalRgn 5 with 3 stored gives startRgn
                // 3, so sources 1 to 3 read destinations 3 to 5, and sources 4 and 5 start at
                // themselves.
                int startRgn = 1;
                if (netRgns == null)
                    netRgns = new Hashtable();
                else if (netRgns.size() < totalRgn)
                    startRgn = netRgns.size();

                if (connData == null || direct == null) {
                    connData = "";
                    direct = new Hashtable();
                }

                if (storage == null)
                    storage = new Hashtable();

                if (oneItvData == null || oneItv == null) {
                    oneItvData = "";
                    oneItv = new Vector();
                }

                if (twoItvData == null || twoItv == null) {
                    twoItvData = "";
                    twoItv = new Vector();
                }

                if (threeItvData == null || threeItv == null) {
                    threeItvData = "";
                    threeItv = new Vector();
                }

                if (fourItvData == null || fourItv == null) {
                    fourItvData = "";
                    fourItv = new Vector();
                }

                // Each region must be selected with setRegion and fetched with display before its
                // getters are read, so this order has to be kept.
                for(int i = 1; i <= totalRgn; i++) {
                    // replaceFirst takes a regular expression, but "#" has no special meaning
                    // there, so the first "#" in the message becomes the region number.
                    output(sessMgr.getStringFactory().get(READ_NET_RGN_NUM).replaceFirst("#", String.valueOf(i)));

                    nrIntf.setRegion(i);
                    nrIntf.display();

                    //
                    // Store each region data into Hashtable if not done before
                    //
                    if (!netRgns.containsKey(String.valueOf(i))) {
                        // storeIntraRgn reads from the region the interface currently holds, which
                        // is why it must come after display for region i.
                        storeIntraRgn(nrIntf, netRgns);
                    }

                    InterRegion inRgn;
                    // Starting j at i visits each unordered pair once, with the smaller number as
                    // source; for totalRgn 3 that gives 1-1, 1-2, 1-3, 2-2, 2-3 and 3-3.
                    // checkIgarConn relies on this layout when it orders its lookups with min and
                    // max.
                    for(int j = Math.max(startRgn, i); j <= totalRgn; j++) {
                        //
                        // Get Inter-Region data
                        //
                        inRgn = nrIntf.getInterRegion(j);

                        //
                        // Proceed only if this inter-region has not been deleted
                        //
                        if (!inRgn.isDeleted()) {
                            String src = String.valueOf(i), dst = String.valueOf(j);
                            // A codec set of "pstn" in any case marks a direct PSTN link. Any
                            // other codec set has to be numeric, because the route branch below
                            // parses it as an int.
                            boolean pstn = inRgn.getCodecSet().equalsIgnoreCase("pstn");

                            //
                            // Process output data for direct connection
                            //
                            if (pstn || inRgn.isDirectWAN()) {
                                // connData entries are joined by ":" with no leading or trailing
                                // separator, each written as source-destination-type, where "p"
                                // means PSTN and "w" means direct WAN. For example, a PSTN pair
                                // 1-2 and a WAN pair 2-3 give "1-2-p:2-3-w"; updateConnections
                                // depends on this layout when it cuts entries out.
                                if (connData.length() != 0)
                                    connData += ":";

                                if (pstn) {
                                    connData += src + "-" + dst + "-" + "p";
                                    // PSTN links are also flagged as direct WAN on the InterRegion
                                    // object that is put in the pair table below.
                                    inRgn.setDirectWAN(true);
                                } else {
                                    connData += src + "-" + dst + "-" + "w";
                                }

                                // direct maps each region to the set of regions it connects to
                                // directly, filled in both directions. A 1-2 link adds "2" to the
                                // set of "1" and "1" to the set of "2"; a self pair 1-1 adds "1"
                                // to its own set.
                                if (!direct.containsKey(src)) {
                                    HashSet targets = new HashSet();
                                    direct.put(src, targets);
                                }
                                HashSet targets = (HashSet)direct.get(src);
                                targets.add(dst);

                                if (!direct.containsKey(dst)) {
                                    targets = new HashSet();
                                    direct.put(dst, targets);
                                }
                                targets = (HashSet)direct.get(dst);
                                targets.add(src);

                            //
                            // Otherwise save current configuration data to session
                            //
                            } else {
                                int numOfItv = 0;

                                // The route length is the highest non-blank intervening slot,
                                // scanned from 4 down; so with slots 1 and 2 filled, numOfItv is
                                // 2. If all four slots are blank, numOfItv stays 0, no case
                                // matches, and the pair is only stored in the pair table.
                                for(int l = 4; l > 0; l--) {
                                    if (inRgn.getInterveningRgn(l).trim().length() == 0)
                                        continue;
                                    numOfItv = l;
                                    break;
                                }

                                // Any exception while building a route, such as a non-numeric
                                // codec set or intervening region, ends the whole read with error
                                // 32015 naming the pair. The commit steps after the loop are then
                                // skipped.
                                try {
                                    Intervening itvRgns;
                                    switch (numOfItv) {
                                        case 1:
                                            itvRgns = new Intervening(i, j, Integer.parseInt(inRgn.getCodecSet()),
                                                        Integer.parseInt(inRgn.getInterveningRgn(1)));
                                            itvRgns.setIGAR(inRgn.getIGAR());
                                            oneItv.addElement(itvRgns);

                                            if (oneItvData.length() != 0)
                                                oneItvData += ":";
                                            // Each route entry is the source, then "|", the
                                            // intervening regions as Intervening gives them, "|"
                                            // and the destination, followed by "$" and the codec
                                            // set, then "$" and the IGAR value. Entries are joined
                                            // by ":", and all four route lengths use the same
                                            // layout.
                                            oneItvData += src + "|" +
                                                          itvRgns.getInterveningRgns() + "|" + dst + "$" +
                                                          itvRgns.getCodecSet() + "$" + itvRgns.getIGAR();
                                            break;
                                        case 2:
                                            itvRgns = new Intervening(i, j, Integer.parseInt(inRgn.getCodecSet()),
                                                        Integer.parseInt(inRgn.getInterveningRgn(1)),
                                                        Integer.parseInt(inRgn.getInterveningRgn(2)));
                                            itvRgns.setIGAR(inRgn.getIGAR());
                                            twoItv.addElement(itvRgns);

                                            if (twoItvData.length() != 0)
                                                twoItvData += ":";
                                            twoItvData += src + "|" +
                                                          itvRgns.getInterveningRgns() + "|" + dst + "$" +
                                                          itvRgns.getCodecSet() + "$" + itvRgns.getIGAR();
                                            break;
                                        case 3:
                                            itvRgns = new Intervening(i, j, Integer.parseInt(inRgn.getCodecSet()),
                                                        Integer.parseInt(inRgn.getInterveningRgn(1)),
                                                        Integer.parseInt(inRgn.getInterveningRgn(2)),
                                                        Integer.parseInt(inRgn.getInterveningRgn(3)));
                                            itvRgns.setIGAR(inRgn.getIGAR());
                                            threeItv.addElement(itvRgns);

                                            if (threeItvData.length() != 0)
                                                threeItvData += ":";
                                            threeItvData += src + "|" +
                                                            itvRgns.getInterveningRgns() + "|" + dst + "$" +
                                                            itvRgns.getCodecSet() + "$" + itvRgns.getIGAR();
                                            break;
                                        case 4:
                                            itvRgns = new Intervening(i, j, Integer.parseInt(inRgn.getCodecSet()),
                                                        Integer.parseInt(inRgn.getInterveningRgn(1)),
                                                        Integer.parseInt(inRgn.getInterveningRgn(2)),
                                                        Integer.parseInt(inRgn.getInterveningRgn(3)),
                                                        Integer.parseInt(inRgn.getInterveningRgn(4)));
                                            itvRgns.setIGAR(inRgn.getIGAR());
                                            fourItv.addElement(itvRgns);

                                            if (fourItvData.length() != 0)
                                                fourItvData += ":";
                                            fourItvData += src + "|" +
                                                           itvRgns.getInterveningRgns() + "|" + dst + "$" +
                                                           itvRgns.getCodecSet() + "$" + itvRgns.getIGAR();
                                            break;
                                    }
                                } catch (Exception e) {
                                    sessMgr.getLogger().error(this, "Src: " + i + " Dst: " + j + " - " + e.getMessage());
                                    redirectError(sessMgr, 32015,
                                                           "Source Region - " + i + " " +
                                                           "Destination Region - " + j);
                                    return null;
                                }
                            }

                            //
                            // Store the data in hash table
                            //
                            if (!storage.containsKey(src)) {
                                // The pair table is keyed by source and then destination, both as
                                // decimal strings. Every pair that is not deleted is stored here,
                                // whether it is direct, routed or neither.
                                Hashtable dstRgns = new Hashtable();
                                storage.put(src, dstRgns);
                            }
                            Hashtable dstRgns = (Hashtable)storage.get(src);
                            dstRgns.put(dst, inRgn);
                        }
                    }
                }

                //
                // Tickle before commit
                //
                sessMgr.TickleWebExpireTime();

                //
                // Commit data
                //
                sessMgr.storePersistentObject("conf.intraRgnStorageObj", netRgns);

                sessMgr.setAttribute("conf.directConnectData", connData);
                sessMgr.storePersistentObject("conf.directConnectionObj", direct);

                sessMgr.storePersistentObject("conf.interRgnStorageObj", storage);

                // Each route list is sorted by the natural ordering of Intervening before commit,
                // while its matching string keeps the order in which pairs were read.
                Collections.sort(oneItv);
                sessMgr.storePersistentObject("conf.1InterveningObj", oneItv);
                sessMgr.setAttribute("conf.1InterveningData", oneItvData);

                Collections.sort(twoItv);
                sessMgr.storePersistentObject("conf.2InterveningObj", twoItv);
                sessMgr.setAttribute("conf.2InterveningData", twoItvData);

                Collections.sort(threeItv);
                sessMgr.storePersistentObject("conf.3InterveningObj", threeItv);
                sessMgr.setAttribute("conf.3InterveningData", threeItvData);

                Collections.sort(fourItv);
                sessMgr.storePersistentObject("conf.4InterveningObj", fourItv);
                sessMgr.setAttribute("conf.4InterveningData", fourItvData);

                try {
                    // savePersistentObjects runs before save. A failure in either is only logged,
                    // and the read still counts as done.
                    sessMgr.savePersistentObjects();
                    sessMgr.save();     // do not change any status yet
                } catch (Exception e) {
                    sessMgr.getLogger().error(this, e.getMessage());
                }

                //
                // Remove temporary storage
                //
                sessMgr.removeAttribute("conf.directConnectTmp");

            } catch (OssiNullException e) {
                // OSSI failures anywhere in the read end with error 20000, and OssiException also
                // passes its message to the error page. The commit steps after the loop are
                // skipped, and conf.NetRgnReady is not set.
                redirectError(sessMgr, 20000, null);
                return null;
            } catch (OssiException e) {
                redirectError(sessMgr, 20000, e.getMessage());
                return null;
            }

            //
            // Store ready attribute for Network Region data
            //
            sessMgr.storeObject("conf.NetRgnReady", "yes");

            // After a full read the ready flag is set and the request ends with redirect "2". The
            // POST handling below only runs on a later call that finds the flag present.
            output(sessMgr.getStringFactory().get(READ_CM_SUCC));

            redirect("2");
            return null;
        }

        //
        // Check if the list of node names has been read before
        //
        Vector nnList = (Vector)sessMgr.getObject("init.nodeNames");
        // Node names are read once and cached under init.nodeNames. Only entries of type IP (in
        // any case) are kept, sorted, and later used to check backup server names.
        if (nnList == null) {
            //
            // Display CM reading messages
            //
            output(sessMgr.getStringFactory().get(READ_CM));

            //
            // Create logical interface
            //
            ListNodeNamesInterface lnnIntf;
            try {
                lnnIntf = (ListNodeNamesInterface)sessMgr.getInterfaceFactory().createOssiInterface("ListNodeNames");
            } catch (Exception e) {
                redirectError(sessMgr, 3001, null);
                return null;
            }

            //
            // Read node names from Communication Manager
            //
            try {
                output(sessMgr.getStringFactory().get(READ_NODE_NAMES));
                lnnIntf.list();

                nnList = new Vector();
                Enumeration e = lnnIntf.getResult().elements();
                while (e.hasMoreElements()) {
                    NodeNameData data = (NodeNameData)e.nextElement();
                    if (data.getType().equalsIgnoreCase("IP"))
                        nnList.addElement(data.getName());
                }
                Collections.sort(nnList);

                //
                // Tickle before commit
                //
                sessMgr.TickleWebExpireTime();

                //
                // Commit data
                //
                sessMgr.storeObject("init.nodeNames", nnList);

            } catch(OssiNullException e) {
                redirectError(sessMgr, 20000, null);
                return null;
            } catch(OssiException e) {
                redirectError(sessMgr, 20000, e.getMessage());
                return null;
            }

            output(sessMgr.getStringFactory().get(READ_CM_SUCC));
        }

        output(sessMgr.getStringFactory().get(PROC_DATA));

        //
        // Retrieve POST parameter
        //
        String next = sessMgr.getPostParameter("moveNext"), data = sessMgr.getPostParameter("rgnNum");
        // moveNext is required on every call that reaches this point; rgnNum is needed only when
        // moveNext is "no".
        sessMgr.getLogger().debug(this, "MoveNext: " + next + " RgnNum: " + data);

        //
        // Check if data are found
        //
        if (next == null) {
            redirectError(sessMgr, 32000, null);
            return null;
        }

        //
        // Check if IGAR configuration is required
        //
        boolean configIgar;
        try {
            // If ConfigIGAR is missing and null comes back, the resulting NullPointerException
            // ends the request with error 31010. Any value other than "yes", in any case, turns
            // IGAR handling off.
            configIgar = sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
        } catch (NullPointerException e) {
            sessMgr.getLogger().error(this, "Failed to get IGAR status - " + e);
            redirectError(sessMgr, 31010, null);
            return null;
        }

        String choice = "0";
        // "no" in any case means a single region was chosen: its number is kept in
        // conf.intraRgnTmp and the redirect uses "1". Any other moveNext value commits all regions
        // and redirects with "0".
        if (next.equalsIgnoreCase("no")) {
            if (data == null) {
                redirectError(sessMgr, 32000, null);
                return null;
            }

            //
            // Check if IGAR connection exists for current selected network region
            //
            if (configIgar) {
                try {
                    // A non-numeric rgnNum, or any other failure during the check, ends the
                    // request with error 32031.
                    checkIgarConn(sessMgr, netRgns, Integer.parseInt(data), totalRgn);
                } catch (Exception e) {
                    sessMgr.getLogger().error(this, "Failed to check for IGAR connections - " + e);
                    redirectError(sessMgr, 32031, null);
                    return null;
                }
            }

            sessMgr.storeObject("conf.intraRgnTmp", data);

            choice = "1";
        } else {
            //
            // Validate the data assigned to each network region
            // and set to default if no data found at all
            //
            if (netRgns != null) {
                // validateDataAssigned has already redirected to the error page when it returns
                // false, so returning is all that is left. When no region data exists at all, each
                // region 1..totalRgn gets a default IntraRgn instead.
                if (!validateDataAssigned(sessMgr, totalRgn, netRgns, nnList))
                    return null;
            } else {
                netRgns = new Hashtable();
                for(int i = 1; i <= totalRgn; i++)
                    netRgns.put(String.valueOf(i), new IntraRgn(i));
            }

            //
            // Disable IGAR on connections whose regions lack an incoming LDN extension
            //
            if (configIgar)
                updateConnections(sessMgr, netRgns);

            //
            // Commit data
            //
            sessMgr.storePersistentObject("conf.intraRgnStorageObj", netRgns);

            try {
                sessMgr.savePersistentObjects();
            } catch (Exception e) {
                sessMgr.getLogger().error(this, e.getMessage());
            }

            //
            // Now update status of substep in the main menu page to COMPLETE
            //
            try {
                // The substep is marked COMPLETE only on this commit path. Save failures are
                // logged, and processing still goes on to the success message.
                sessMgr.setSubstepStatus("configuration.NetRgnList", Step.COMPLETE);
                sessMgr.save();
            } catch (Exception e) {
                sessMgr.getLogger().error(this, e.getMessage());
            }
        }

        output(sessMgr.getStringFactory().get(PROC_SUCC));

        redirect(choice);
        return null;
    }

    /**
     * Private method to store Network Region data from Communication Manager to
     * persistent object.
     *
     * @param   nrIntf      the input IpNetworkRegionInterface Object data
     * @param   netRgns     the input Hashtable Object data
     *
     * @throws  OssiNullException
     */
    private void storeIntraRgn(IpNetworkRegionInterface nrIntf, Hashtable netRgns) throws OssiNullException {
        // Copies the displayed region's fields into a new IntraRgn keyed by its region number as a
        // decimal string. LSP and security procedure slots are copied 1-based, up to MAX_LSP and
        // MAX_SECURITY_PROC. process calls this only for keys not yet present.
        IntraRgn rgn = new IntraRgn(nrIntf.getRegion());

        rgn.setName(nrIntf.getName());
        rgn.setLocation(nrIntf.getLocation());

        rgn.setHomeDomain(nrIntf.getHomeDomain());
        rgn.setIncomingLDNExt(nrIntf.getIncomingLDNExt());

        rgn.setCvrFullPubNumDel(nrIntf.getCvrFullPubNumDel());
        rgn.setCvrFullPubNumIns(nrIntf.getCvrFullPubNumIns());

        rgn.setMaxNumTrunksUse(nrIntf.getMaxNumTrunksUse());

        for(int j = 1; j <= IntraRgn.MAX_LSP; j++)
            rgn.setLSP(j, nrIntf.getLSP(j));

        for(int j = 1; j <= IntraRgn.MAX_SECURITY_PROC; j++)
            rgn.setSecurityProcedures(j, nrIntf.getSecurityProcedure(j));

        rgn.setNearEndTCPSocketEstablished(nrIntf.getNearEndTCPSignalingSocket());
        rgn.setNearEndTCPPortMin(nrIntf.getNearEndTCPPortMin());
        rgn.setNearEndTCPPortMax(nrIntf.getNearEndTCPPortMax());

        netRgns.put(String.valueOf(nrIntf.getRegion()), rgn);
    }

    /**
     * Private method to validate data assigned to every intra region.
     *
     * @param   sessMgr     the input SessionManager Object data
     * @param   totalRgn    the input int data
     * @param   netRgns     the input Hashtable Object data
     * @param   nnList      the input Vector List Object data
     *
     * @return  true if successfully
     */
    private boolean validateDataAssigned(SessionManager sessMgr, int totalRgn, Hashtable netRgns, Vector nnList) {
        //
        // Retrieve total of location pages from previous step
        //
        int totalLoc;
        try {
            // Uses the same parse rule as init.totalRgn: a missing or non-numeric attribute gives
            // error 32001 and a false result.
            totalLoc = Integer.parseInt(sessMgr.getAttribute("init.totalLoc"));
        } catch (Exception e) {
            sessMgr.getLogger().error(this, "Failed to get the total of locations - " + e);
            redirectError(sessMgr, 32001, null);
            return false;
        }

        //
        // Validate location and backup server for every Network Region
        //
        String msg = "";
        // Each problem adds a line to msg instead of stopping, so all regions are checked and
        // reported together. Regions missing from the table get a default IntraRgn that is not
        // validated, and netRgns is filled this way even when the method returns false.
        for(int i = 1; i <= totalRgn; i++) {
            //
            // Assign default configuration data if not found
            //
            if (netRgns.containsKey(String.valueOf(i))) {
                String loc, tmp, bkSvrMsg;
                IntraRgn rgn = (IntraRgn)netRgns.get(String.valueOf(i));

                //
                // Retrieve data and start validating by first checking Location number
                //
                if ((loc = rgn.getLocation().trim()).length() != 0) {
                    // A blank location is allowed; otherwise it must parse to 1..totalLoc. With
                    // totalLoc 4, "4" passes, while "0", "5" and "x" each add a Location line.
                    try {
                        int locNum = Integer.parseInt(loc);
                        if (locNum < 1 || locNum > totalLoc)
                            msg += "Network Region " + i + " - " +
                                   "Location: " + loc + "\n";
                    } catch (Exception e) {
                        msg += "Network Region " + i + " - " +
                               "Location: " + loc + "\n";
                    }
                }

                //
                // Check backup server next
                //
                bkSvrMsg = "";
                // Each non-blank backup server name must exactly match an IP node name, and the
                // failing slot numbers are listed. For example, if slots 1 and 3 are unknown the
                // line reads "Backup Server: 1, 3".
                for(int n = 1; n <= IntraRgn.MAX_LSP; n++) {
                    tmp = rgn.getLSP(n).trim();
                    if (tmp.length() != 0)
                        if (nnList.indexOf(tmp) == -1) {
                            if (bkSvrMsg.length() != 0)
                                bkSvrMsg += ", ";
                            bkSvrMsg += String.valueOf(n);
                        }
                }

                //
                // Concatenate the error string if any
                //
                if (bkSvrMsg.length() != 0)
                    msg += "Network Region " + i + " - " +
                           "Backup Server: " + bkSvrMsg + "\n";
            } else {
               netRgns.put(String.valueOf(i), new IntraRgn(i));
            }
        }

        // Any collected problems are logged and shown with error 32017, and the caller must stop
        // when false comes back.
        if (msg.length() != 0) {
            sessMgr.getLogger().error(this, "Found invalid data assigned - \n" + msg);
            redirectError(sessMgr, 32017, msg);
            return false;
        }

        return true;
    }

    /**
     * Private method to disable IGAR on connections where either region has no incoming LDN extension,
     * removing direct PSTN connections among them.
     *
     * @param   sessMgr    the input SessionManager Object data
     * @param   netRgns    the input Hashtable Object data
     *
     */
    private void updateConnections(SessionManager sessMgr, Hashtable netRgns) {
        //
        // Disable IGAR on affected connections; and remove direct PSTN connections data
        //
        String src, dst, connData;
        // Regions are numbered 1..netRgns.size() here, so netRgns is expected to hold the keys "1"
        // up to its size. Pairs are taken as in the read, with the smaller number first.
        Hashtable storage = (Hashtable)sessMgr.getPersistentObject("conf.interRgnStorageObj"), dstRgns;
        InterRegion inter;
        IntraRgn srcRgn, dstRgn;

        // The working copy conf.directConnectTmp is preferred over conf.directConnectData, so
        // repeated commits keep trimming the already-trimmed text. process removes this copy after
        // each fresh read.
        if ((connData = sessMgr.getAttribute("conf.directConnectTmp")) == null) {
            if ((connData = sessMgr.getAttribute("conf.directConnectData")) == null)
                connData = "";
        }

        if (storage != null) {
            for(int i = 1; i <= netRgns.size(); i++) {
                src = String.valueOf(i);
                srcRgn = (IntraRgn)netRgns.get(src);
                for(int j = i; j <= netRgns.size(); j++) {
                    dst = String.valueOf(j);
                    if ((dstRgns = (Hashtable)storage.get(src)) != null &&
                        (inter = (InterRegion)dstRgns.get(dst)) != null) {
                        dstRgn = (IntraRgn)netRgns.get(dst);
                        // A connection loses IGAR when either end has a blank incoming LDN
                        // extension. PSTN connections between such regions are also dropped from
                        // the pair table altogether.
                        if (srcRgn.getIncomingLDNExt().trim().length() == 0 ||
                            dstRgn.getIncomingLDNExt().trim().length() == 0) {

                            inter.setIgarParamExist(false);
                            inter.setIGAR("n");

                            // Remove direct PSTN data
                            if (inter.getCodecSet().equalsIgnoreCase("pstn")) {
                                dstRgns.remove(dst);

                                String rm;
                                int idx, lg;
                                rm = src + "-" + dst + "-" + "p";
                                // Removes one entry together with one ":" separator. Tracing
                                // "1-2-w:1-3-p:2-3-w" with "1-3-p": idx is 6 and lg is 11, which
                                // is not the end, so the result is "1-2-w:" plus the text from
                                // index 12, giving "1-2-w:2-3-w". A last entry, as in
                                // "1-2-w:1-3-p", loses the colon before it, giving "1-2-w"; a sole
                                // entry leaves an empty string.
                                if ((idx = connData.indexOf(rm)) != -1) {
                                    lg = idx + rm.length();
                                    if (lg != connData.length())
                                        connData = connData.substring(0, idx) + connData.substring(lg + 1);
                                    else if (rm.equals(connData))
                                        connData = "";
                                    else
                                        connData = connData.substring(0, idx - 1);
                                    // Only the working copy changes; conf.directConnectData keeps
                                    // the text built by the read.
                                    sessMgr.setAttribute("conf.directConnectTmp", connData);
                                }
                            }
                        }
                    }
                }
            }
            // storage is the object read from the session and changed in place. Storing it back
            // makes the IGAR changes and removals part of the data that process commits.
            sessMgr.storePersistentObject("conf.interRgnStorageObj", storage);
        }
    }

    /**
     * Private method to check if IGAR connection exists for source network region number.
     *
     * @param   sessMgr    the input SessionManager Object data
     * @param   netRgns    the input Hashtable Object data
     * @param   num        the input int data
     * @param   totalRgn   the input int data
     *
     */
    private void checkIgarConn(SessionManager sessMgr, Hashtable netRgns, int num, int totalRgn) {
        // When either table is missing nothing happens, and the region's IGAR flag stays as it
        // was.
        Hashtable storage = (Hashtable)sessMgr.getPersistentObject("conf.interRgnStorageObj"), dstRgns;
        if (netRgns == null || storage == null)
            return;

        //
        // Iterate each inter-region connection to check if IGAR exists
        //
        String src, dst;
        boolean exist = false;
        InterRegion inter;
        for(int i = 1; i <= totalRgn; i++) {
            // Taking min and max matches how the read stored pairs, with the smaller region as
            // source; with num 3 and i 1, the lookup goes to storage "1" and then to "3".
            src = String.valueOf(Math.min(num, i));
            dst = String.valueOf(Math.max(num, i));
            if ((dstRgns = (Hashtable)storage.get(src)) != null &&
                (inter = (InterRegion)dstRgns.get(dst)) != null) {

                // Proceed if IGAR not disabled for this connection or PSTN codec set
                if (inter.getIGAR().startsWith("n") && !inter.getCodecSet().equalsIgnoreCase("pstn"))
                    continue;
                exist = true;
                break;
            }
        }

        //
        // Now set that value into network region
        //
        IntraRgn srcRgn = (IntraRgn)netRgns.get(String.valueOf(num));
        // Region num must be present in netRgns here; the result is stored with
        // storePersistentObject but not saved until a later savePersistentObjects.
        srcRgn.setIgarEnabled(exist);

        //
        // Store that data into persistent storage
        //
        sessMgr.storePersistentObject("conf.intraRgnStorageObj", netRgns);
    }

    /**
     * Private method to log and display error message.
     *
     * @param   sessMgr           the input SessionManager Object data
     * @param   lastErrCode       the input int data
     * @param   addErrMsg         the input String data
     *
     */
    private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg) {
        // Every error path in this class ends here. The code and optional detail text are set for
        // the error page, the substep is marked ERROR and the request redirects to "9". Callers
        // still return right after this call.
        sessMgr.setLastError(lastErrCode);

        //
        // Show additional error message if exist
        //
        if (addErrMsg != null)
            sessMgr.setLastErrorData(addErrMsg);

        //
        // Update the status of substep in the main menu page to ERROR
        //
        try {
            sessMgr.setSubstepStatus("configuration.NetRgnList", Step.ERROR);
            sessMgr.save();
        } catch (Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
        }

        redirect("9");
    }

}
