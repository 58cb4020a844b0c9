package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Renders the first configuration page for the region whose number is held in "conf.intraRgnTmp".
 */
public class IntraRgnConfigCircular extends ProgressBase implements PageViewInterface {
    private static final String V_LOCATION_LIST = "LocationList";
    private static final String V_LSP_LIST = "LspList";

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

	// Network region number.
	int intraRgn;
	try {
	    // The value must be a numeric string; if it is missing or non-numeric, error 32011 is
	    // shown.
	    intraRgn = Integer.parseInt((String) sessMgr.getObject("conf.intraRgnTmp"));
	} catch (Exception e) {
	    sessMgr.getLogger().error(this, "Failed to get region number - " + e);
	    // If init fails, null is returned and no error page is shown.
	    if (!init(sessMgr, vCtx)) {
		return null;
	    } // if

	    // Redirect to the error page.
	    sessMgr.setLastError(32011);
	    redirect("9");
	    return null;
	} // try

	// IGAR.
	boolean configIgar;
	try {
	    // A missing attribute throws NullPointerException and leads to error 31010. Any value
	    // other than "yes", in any letter case, means false.
	    configIgar = sessMgr.getAttribute("ConfigIGAR").equalsIgnoreCase("yes");
	} catch (NullPointerException e) {
	    sessMgr.getLogger().error(this, "Failed to get IGAR status - " + e);
	    if (!init(sessMgr, vCtx)) {
		return null;
	    } // if

	    // Redirect to the error page.
	    sessMgr.setLastError(31010);
	    redirect("9");
	    return null;
	} // try

	// Network region object.
	Hashtable tmp = (Hashtable) sessMgr.getPersistentObject("conf.intraRgnStorageObj");
	String number = String.valueOf(intraRgn);
	IntraRgn netRgn;
	// A region not yet in storage gets a fresh IntraRgn with default settings. It is not added to
	// storage here.
	if ((tmp == null) || (!tmp.containsKey(number))) {
	    netRgn = new IntraRgn(intraRgn);
	} else {
	    netRgn = (IntraRgn) tmp.get(number);
	} // if

	// GEO Location.
	Vector locations = (Vector) sessMgr.getPersistentObject("init.locationsObj");

	// Backup servers.
	Vector bkSvrs = (Vector) sessMgr.getObject("init.nodeNames");

	// Load template variables.
	vCtx.put("StrMgr", sessMgr.getStringFactory());
	vCtx.put("ErrMgr", sessMgr.getErrorFactory());
	vCtx.put("SessMgr", sessMgr);
	vCtx.put("Rgn", netRgn);
	vCtx.put(V_LOCATION_LIST, locations);
	// Passed to the template as the string "true" or "false".
	vCtx.put("ConfigIGAR", String.valueOf(configIgar));
	vCtx.put(V_LSP_LIST, bkSvrs);

	return sessMgr.getTemplateFactory().getTemplate("configuration.IntraRgnConfig");
    } // process()
} // IntraRgnConfigCircular
