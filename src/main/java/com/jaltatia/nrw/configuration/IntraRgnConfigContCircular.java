package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Renders the second configuration page; the region must already be in storage.
 */
public class IntraRgnConfigContCircular extends ProgressBase implements PageViewInterface {
    private static final String V_TCP_SIGNALING = "tcpSignaling";

    /**
     * Handle requests for page view.
     * @param sessMgr Session manager.
     * @param req Http servlet request.
     * @param vCtx Velocity context.
     * @return Page view.
     */
    public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
	sessMgr.setBackEnabled(true);
	sessMgr.setContinueEnabled(true);

	// Get the network region and tcp signaling status.
	IntraRgn netRgn;
	String tcpSignaling;
	// Unlike the first page, a missing storage table or region throws here and leads to error
	// 32011; no default region is created.
	try {
	    String intraRgn = (String) sessMgr.getObject("conf.intraRgnTmp");
	    Hashtable tmp = (Hashtable) sessMgr.getPersistentObject("conf.intraRgnStorageObj");
	    netRgn = (IntraRgn) tmp.get(intraRgn);
	    // The template receives "yes" or "no" rather than a boolean.
	    tcpSignaling = (netRgn.isNearEndTCPSocketEstablished()) ? "yes" : "no";
	} catch (Exception e) {
	    sessMgr.getLogger().error(this, "Failed to get network region - " + e);
	    if (!init(sessMgr, vCtx)) {
		return null;
	    } // if

	    // Redirect to the error page.
	    sessMgr.setLastError(32011);
	    redirect("9");
	    return null;
	}

	// Load template variables.
	vCtx.put("StrMgr", sessMgr.getStringFactory());
	vCtx.put("ErrMgr", sessMgr.getErrorFactory());
	vCtx.put("SessMgr", sessMgr);
	vCtx.put("Rgn", netRgn);
	vCtx.put(V_TCP_SIGNALING, tcpSignaling);

	return sessMgr.getTemplateFactory().getTemplate("configuration.IntraRgnConfigCont");
    } // process()
} // IntraRgnConfigContCircular
