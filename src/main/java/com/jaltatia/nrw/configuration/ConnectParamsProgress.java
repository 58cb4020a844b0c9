/*
 * Reads the connection parameters posted for one source region against each region in a
 * colon-separated destination list, builds an InterRegion record per pair, and keeps the results
 * as persistent session objects. Each pair is keyed with the smaller region number first: the
 * storage map goes from that number to a map of larger number to record, and the direct map holds
 * each region's set of connected regions in both directions. When IGAR configuration is on, the
 * pending direct connection string is also rewritten so the pair's trailing letter follows its
 * codec. Errors while reading the input go through redirectError, which marks the ConnectParams
 * substep as failed.
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.InterRegion;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class ConnectParamsProgress extends ProgressBase implements PageViewInterface {

    /**
     * Post parameter names are built from these prefixes with the destination region number
     * appended, so region 3's codec arrives as "codec3".
     */
    private static final String CODEC = "codec";

    private static final String WAN_BW = "wanBw";

    private static final String WAN_LIMIT = "wanLimit";

    private static final String DYNAMIC_CAC = "dynamicCac";

    private static final String AGL = "agl";

    private static final String IGAR_OPT = "igar";

    /**
     * When the destination equals the source, the posted codec, WAN and CAC values (and the IGAR
     * value if enabled) are replaced by these fixed values; AGL keeps whatever was posted.
     */
    private static final String SRC_EQ_DST_CODEC_VAL = "1";
    private static final String SRC_EQ_DST_WAN_BW_VAL = "";
    private static final String SRC_EQ_DST_WAN_LIMIT_VAL = "";
    private static final String SRC_EQ_DST_DYNAMIC_CAC_VAL = "";
    private static final String SRC_EQ_DST_IGAR_OPT_VAL = "";
    
    
    /**
     * Keys looked up in the string factory for the status bar title and the progress messages.
     */
    private static final String TITLE =
        "Config.ConnectParams.StatusTitle";
    private static final String PROC_DATA =
        "Config.ConnectParams.ProcData";
    private static final String PROC_SUCC =
        "Config.ConnectParams.ProcSucc";

    public ConnectParamsProgress() {
        super();
    }

    /**
     *  Reads the connection parameters posted for each destination region
     *  of the current source region and stores them in the session.
     */
    public String process(SessionManager sessMgr, HttpServletRequest req,
                          Context vCtx) {

        // set title for status bar
        setTitle(sessMgr.getStringFactory().get(TITLE));

        // If init fails, nothing is read or stored.
        if (!init(sessMgr, vCtx)) {
            return null;
        }

        output(sessMgr.getStringFactory().get(PROC_DATA));

        // If the ConfigIGAR attribute is absent and the lookup yields null, the equalsIgnoreCase
        // call throws; that is caught here and sent to error 31010.
        boolean configIgar = false;
        try
        {
            configIgar = sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
        }
        catch (NullPointerException e)
        {
            sessMgr.getLogger().error(this,"Failed to get IGAR status - " + e);
            redirectError(sessMgr, 31010, null);
            return null;
        }

        String currSrc = (String)sessMgr.getObject("conf.srcRgnTmp");
        String dstList = (String)sessMgr.getObject("conf.dstRgnTmp");

        Hashtable storage =
             (Hashtable)sessMgr.getPersistentObject("conf.interRgnStorageObj");
        Hashtable direct =
            (Hashtable)sessMgr.getPersistentObject("conf.directConnectionObj");

        StringTokenizer tokens = new StringTokenizer(dstList, ":");

        int tmpSrc = Integer.parseInt(currSrc);

        try
        {
            // Any exception in this loop, such as an unparsable token or a missing posted codec or
            // wanLimit, abandons the rest of the list and goes to error 32013 without storing
            // anything.
            while (tokens.hasMoreTokens())
            {
                // A bare token is parsed as it is; for "2w" or "2p" the letter is cut off, giving
                // region 2.
                String token = tokens.nextToken();

                int idx;
                int tmpDst;

                // a token may carry a "w" or "p" suffix after the region number
                if ((idx =
                     token.indexOf("w")) !=
                    -1 ||
                    (idx = token.indexOf("p")) != -1)
                    tmpDst = Integer.parseInt(token.substring(0, idx));
                else
                    tmpDst = Integer.parseInt(token);


                String codec = sessMgr.getPostParameter(CODEC+tmpDst);
                String wanBw = sessMgr.getPostParameter(WAN_BW+tmpDst);
                String wanLimit = sessMgr.getPostParameter(WAN_LIMIT+tmpDst);
                String dynamicCac = sessMgr.getPostParameter(DYNAMIC_CAC+tmpDst);
                String agl = sessMgr.getPostParameter(AGL+tmpDst);

                if( tmpSrc == tmpDst) {
                    codec = SRC_EQ_DST_CODEC_VAL;
                    wanBw = SRC_EQ_DST_WAN_BW_VAL;
                    wanLimit = SRC_EQ_DST_WAN_LIMIT_VAL;
                    dynamicCac = SRC_EQ_DST_DYNAMIC_CAC_VAL;
                }
                sessMgr.getLogger().debug(this,"Src: " + currSrc + " Dst: " + tmpDst +
                                     " Codec: " + codec + " WAN_BW_LIMIT: " +
                                     wanBw + " " + wanLimit +
                                     " Dynamic CAC: " + dynamicCac +
                                     " AGL : " + agl);

                String dirConn = null;
                String igar = null;
                if(configIgar)
                {
                    dirConn = sessMgr.getAttribute("conf.directConnectTmp");
                    igar = sessMgr.getPostParameter(IGAR_OPT+tmpDst);
                    if( tmpSrc == tmpDst) {
                        igar = SRC_EQ_DST_IGAR_OPT_VAL;
                    }
                    sessMgr.getLogger().debug(this,"IGAR: " + igar);
                }

                // store the smaller region number associated with the larger one
                String src = String.valueOf(Math.min(tmpSrc, tmpDst));
                String dst = String.valueOf(Math.max(tmpSrc, tmpDst));

                // Storage is null when no earlier post has persisted it yet.
                if (storage == null) {
                    storage = new Hashtable(); // first time
                }

                Hashtable dstRgns;
                if (!storage.containsKey(src)) {
                    dstRgns = new Hashtable();
                    storage.put(src, dstRgns);
                }
                // This read covers both a freshly added map and one left by an earlier destination
                // or post.
                dstRgns = (Hashtable)storage.get(src);

                InterRegion data = new InterRegion(Integer.parseInt(src),Integer.parseInt(dst),codec.trim());

                String find = "p";
                String replace = "w";
                // The comparison is on the trimmed codec and is case-sensitive, so only exactly
                // "pstn" takes the PSTN branch.
                if( !codec.trim().equals( "pstn" ) )   // if not PSTN-PSTN
                {
                    // For a source-to-itself pair, wanLimit is "", so setWanBwLimits receives two
                    // empty strings.
                    if(wanLimit.equals("Dynamic"))
                        data.setDynamicCAC(dynamicCac);
                    else                    
                    {
                        if( wanBw == null )
                            wanBw = "";
                        data.setWanBwLimits(wanBw, wanLimit);
                    }
                }
                else {  // if PSTN-PSTN
                    // For PSTN pairs the rewrite below turns a trailing "w" into "p"; for all
                    // other codecs it turns "p" into "w".
                    find = "w";
                    replace = "p";
                }
                if( agl == null )
                {
                   agl = "";
                   sessMgr.getLogger().debug(this,"#### agl is null, so setting todefault agl:" + agl);
                }
                data.setAGL(agl);
                if( configIgar )
                {
                    data.setIGAR(igar);
                    
                    String pattern = src+"-"+dst+"-"+find;
                    // A missing conf.directConnectTmp leaves dirConn null, so this call throws and
                    // falls into the 32013 path.
                    if( (idx = dirConn.indexOf(pattern)) != -1 )
                    {
                        // Example: dirConn "1-3-p" with pattern "1-3-p" gives idx 0, then 5;
                        // keeping characters 0 to 3 and appending "w" yields "1-3-w". Only the
                        // first match is changed.
                        idx += pattern.length();
                        dirConn = dirConn.substring(0, idx-1)+replace+dirConn.substring(idx); 
                    } 
                    sessMgr.setAttribute("conf.directConnectTmp", dirConn);
                }
                // A repeated pair overwrites its earlier record.
                dstRgns.put(dst, data);

                //
                // add to direct connection
                //
                if (direct == null) {
                    direct = new Hashtable(); // first time
                }
                // The link is recorded in both directions; HashSet drops a repeated region, so
                // reposting the same pair changes nothing here.
                if (direct.containsKey(src)) {
                    HashSet hSet = (HashSet)direct.get(src);
                    hSet.add(dst);
                } else {
                    HashSet hSet = new HashSet();
                    hSet.add(dst);
                    direct.put(src, hSet);
                }
                if (direct.containsKey(dst)) {
                    HashSet hSet = (HashSet)direct.get(dst);
                    hSet.add(src);
                } else {
                    HashSet hSet = new HashSet();
                    hSet.add(src);
                    direct.put(dst, hSet);
                }
            }
        }
        catch(Exception e)
        {
            sessMgr.getLogger().error(this,e.getMessage(),e);
            redirectError(sessMgr,32013,null);
            return null;
        }

        //
        //  save persistent object
        //
        sessMgr.storePersistentObject(
            "conf.directConnectionObj", direct);
        // Both maps are stored back on every successful pass; if saving fails it is only logged,
        // and the page still reports success and moves on.
        sessMgr.storePersistentObject(
            "conf.interRgnStorageObj", storage);
        try {
            sessMgr.savePersistentObjects();
        } catch (Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
        }

        output(sessMgr.getStringFactory().get(PROC_SUCC));

        // if successful, direct to Next Page
        redirect("0");

        return null;
    }

    /**
     *  Utility method that handles errors
     */
    private void redirectError(
        SessionManager sessMgr,
        int lastErrCode,
        String addErrMsg)
    {
        // The extra error data is set only when a message is given; all callers in this class pass
        // null.
        sessMgr.setLastError(lastErrCode);
        if (addErrMsg != null) {
            sessMgr.setLastErrorData(addErrMsg);
        }
        try {
            sessMgr.setSubstepStatus("configuration.ConnectParams",
                Step.ERROR);
            sessMgr.save();
        } catch (Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
        }

        // The same redirect code "9" is used for errors in DirectConnectList.
        redirect("9");
    }
}
// end of ConnectParamsProgress.java
