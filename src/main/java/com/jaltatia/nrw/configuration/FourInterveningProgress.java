package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.InterRegion;

import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Handles the posted four-intervening-region form. It parses "itvData" into Intervening objects,
 * updates the inter-region storage and applies any removals. On success it redirects to "0"; on
 * any error it redirects to "9".
 */
public class FourInterveningProgress extends ProgressBase implements PageViewInterface {
    private static final String TITLE = "Config.FourIntervening.StatusTitle";
    private static final String PROC_DATA = "Config.FourIntervening.ProcData";
    private static final String PROC_SUCC = "Config.FourIntervening.ProcSucc";

    /**
     * Handle requests for page view.
     * @param sessMgr Session manager.
     * @param req Http servlet request.
     * @param vCtx Velocity context.
     * @return Page view.
     */
    public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
	setTitle(sessMgr.getStringFactory().get(TITLE));
	if (!init(sessMgr, vCtx)) {
	    return null;
	}

	output(sessMgr.getStringFactory().get(PROC_DATA));

	String pathRm = sessMgr.getPostParameter("remove");
	String data = sessMgr.getPostParameter("itvData");
	sessMgr.getLogger().debug(this, "Routes Removed: " + pathRm + "\nData: " + data);
	// Both parameters must be present, though either may be empty. If one is missing, error 32000
	// is set and the substep is marked ERROR.
	if ((pathRm == null) || (data == null)) {
	    redirectError(sessMgr, 32000, null);
	} else {
	    Vector itvObjs = (Vector) sessMgr.getPersistentObject("conf.4InterveningObj");
	    Hashtable storage = (Hashtable) sessMgr.getPersistentObject("conf.interRgnStorageObj");

	    try {
		// Parsing and removal run only when the stored list is non-empty. With an empty list
		// nothing is changed, yet the page still reports success and marks the substep complete.
		if (itvObjs.size() != 0) {
		    // Re-read the data if it wasn't previously read in or has changed.
		    String oldData = sessMgr.getAttribute("conf.4InterveningData");
		    // The comparison ignores case, so data that differs only in letter case is not parsed
		    // again.
		    if ((oldData == null) || (!oldData.equalsIgnoreCase(data))) {
			itvObjs = updateData(data, storage);
		    }

		    // Check for paths that have been removed.
		    if (pathRm.trim().length() != 0) {
			// Removals are ':'-separated entries of the form "src|a-b-c-d|dst", for example
			// "3|4-5-6-7|9". An entry without exactly three '|' fields or four '-' regions fails
			// the whole request with error 32010.
			StringTokenizer tokens = new StringTokenizer(pathRm.trim(), ":");
			while (tokens.hasMoreTokens()) {
			    StringTokenizer routes = new StringTokenizer(tokens.nextToken(), "|");
			    if (routes.countTokens() != 3) {
				throw new Exception("Unexpected data encountered: Remove:" + routes.toString());
			    }

			    String src = routes.nextToken();

			    StringTokenizer itvRgns = new StringTokenizer(routes.nextToken(), "-");
			    String dst = routes.nextToken();
			    if (itvRgns.countTokens() != 4) {
				throw new Exception("Unexpected data encountered: "
						    + "Intervening: " + itvRgns.toString());
			    }

			    // The keys are used exactly as posted. updateData stores each route under the
			    // lower region number first, so a removal matches only if it was posted in that
			    // order.
			    if (storage.containsKey(src)) {
				((Hashtable) storage.get(src)).remove(dst);
			    }
			}
		    }

		    // Re-enter everything in storage.
		    sessMgr.storePersistentObject("conf.4InterveningObj", itvObjs);
		    sessMgr.storePersistentObject("conf.interRgnStorageObj", storage);
		    sessMgr.setAttribute("conf.4InterveningData", data);
		}

		// Invalidate the saved summary page since this page has changed.
		sessMgr.removeObject("conf.sumReady");
		output(sessMgr.getStringFactory().get(PROC_SUCC));
	    } catch (Exception e) {
		// Any parse error, including a NumberFormatException from a non-numeric field, ends here
		// with error 32010 and no success redirect.
		sessMgr.getLogger().error(this, e.getMessage(), e);
		redirectError(sessMgr, 32010, null);
		return null;
	    } // try

	    // Save Persistent Objects.
	    try {
		// Save failures here and below are only logged; the success redirect still happens.
		sessMgr.savePersistentObjects();
	    } catch (Exception e) {
		sessMgr.getLogger().error(this, e.getMessage());
	    }

	    // Set the substep status to complete.
	    try {
		sessMgr.setSubstepStatus("configuration.Intervening", Step.COMPLETE);
		sessMgr.save();
	    } catch (Exception e) {
		sessMgr.getLogger().error(this, e.getMessage());
	    }

	    redirect("0");
	} // if
	return null;
    } // process()

    /**
     * Converts input string data into an object array. The storage hash table is also updated along the way.
     * @param data Passed data.
     * @param storage Storage hash table.
     * @return Array of intervening objects.
     * @exception Exception any error
     */
    private Vector updateData(String data, Hashtable storage) throws Exception {
	// Entries are ':'-separated, each "src|i1-i2-i3-i4|dst$codec[$igar]". Example:
	// "5|1-2-3-4|2$3$y" gives source 2, destination 5, regions 4-3-2-1 (reversed because src >
	// dst), codec 3 and IGAR "y".
	StringTokenizer tokens = new StringTokenizer(data.trim(), ":");
	Vector result = new Vector();
	while (tokens.hasMoreTokens()) {
	    StringTokenizer params = new StringTokenizer(tokens.nextToken(), "$");
	    int num = params.countTokens();
	    // The optional third '$' field is the IGAR value.
	    if ((num != 2) && (num != 3)) {
		throw new Exception("Unexpected data encountered: Codec Data: " + params.toString());
	    }

	    String connection = params.nextToken();
	    String codec = params.nextToken();
	    StringTokenizer routes = new StringTokenizer(connection, "|");
	    if (routes.countTokens() != 3) {
		throw new Exception("Unexpected data encountered: Route: " + routes.toString());
	    }

	    String src = routes.nextToken();
	    StringTokenizer itvRgns = new StringTokenizer(routes.nextToken(), "-");
	    String dst = routes.nextToken();
	    if (itvRgns.countTokens() != 4) {
		throw new Exception("Unexpected data encountered: " + "Intervening: " + itvRgns.toString());
	    }

	    String itv1 = itvRgns.nextToken();
	    String itv2 = itvRgns.nextToken();
	    String itv3 = itvRgns.nextToken();
	    String itv4 = itvRgns.nextToken();

	    Intervening tmp = new Intervening(Integer.parseInt(src), Integer.parseInt(dst), Integer.parseInt(codec),
					      Integer.parseInt(itv1), Integer.parseInt(itv2), Integer.parseInt(itv3),
					      Integer.parseInt(itv4));

	    // The normalized numbers from tmp are used, so storage is always keyed by the lower
	    // region, then the higher one.
	    src = String.valueOf(tmp.getSrcRgn());
	    dst = String.valueOf(tmp.getDstRgn());
	    if (!storage.containsKey(src)) {
		Hashtable interRgns = new Hashtable();
		storage.put(src, interRgns);
	    }

	    Hashtable interRgns = (Hashtable) storage.get(src);
	    if (!interRgns.containsKey(dst)) {
		InterRegion interRgn = new InterRegion(Integer.parseInt(src), Integer.parseInt(dst), null);
		interRgns.put(dst, interRgn);
	    }

	    InterRegion interRgn = (InterRegion) interRgns.get(dst);

	    interRgn.setCodecSet(String.valueOf(tmp.getCodecSet()));
	    // A route with intervening regions is never a direct WAN.
	    interRgn.setDirectWAN(false);
	    interRgn.setInterveningRgn(1, tmp.getInterveningRgn(1));
	    interRgn.setInterveningRgn(2, tmp.getInterveningRgn(2));
	    interRgn.setInterveningRgn(3, tmp.getInterveningRgn(3));
	    interRgn.setInterveningRgn(4, tmp.getInterveningRgn(4));

	    // IGAR is overwritten only when it is supplied; otherwise the InterRegion keeps its
	    // earlier value.
	    if (num == 3) {
		tmp.setIGAR(params.nextToken());		
		interRgn.setIGAR(tmp.getIGAR());
	    }

	    result.addElement(tmp);
	}

	// Sorted by Intervening.compareTo: source, then destination, then the intervening regions.
	Collections.sort(result);
	return result;
    } // updateData()

    /**
     * Displays the error event.
     * @param sessMgr Session manager.
     * @param lastErrCode Last error code.
     * @param addErrMsg Additional error message.
     */
    private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg) {
	// Set error.
	sessMgr.setLastError(lastErrCode);

	if (addErrMsg != null) {
	    sessMgr.setLastErrorData(addErrMsg);
	}

	// Set the substep status to error.
	try {
	    // Status-save failures are only logged; the method always redirects to "9".
	    sessMgr.setSubstepStatus("configuration.Intervening", Step.ERROR);
	    sessMgr.save();
	} catch (Exception e) {
	    sessMgr.getLogger().error(this, e.getMessage());
	}

	// Redirect to the error page.
	redirect("9");
    } // redirectError()
} // FourInterveningProgress
