/*
 * Shows the query form of initialization and marks the Query step current. If no SysCust interface
 * has been cached yet, it sends the user to the progress page at 0 so that it can be read first.
 * Otherwise it fills the Velocity context with SysCust and the saved counts and returns the Query
 * template name.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.SysCustInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class Query extends ProgressBase implements PageViewInterface {
	// context variables
	private static final String V_SYS_CUST	= "SysCust";
	private static final String V_ONGOING	= "Ongoing";
	private static final String V_TOTAL_RGN	= "TotalRgn";
	private static final String V_TOTAL_LOC	= "TotalLoc";
	private static final String V_VMM		= "Vmm";

	public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		try {
			sessMgr.setMajorStepStatus("initialization.Query",Step.CURRENT);
			sessMgr.setSubstepStatus("initialization.Query",Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);

		// they have not read data yet, redirect to Progress
		SysCustInterface syscust = 
			(SysCustInterface) sessMgr.getObject("intf.sysCust");
		if (syscust == null) {
			// When init fails, null is returned without any redirect.
			if (!init(sessMgr, vCtx)) return null;
			redirect("0");
			return null;
		}

		// default view; values not yet set in the sessMgr fall back to defaults
		String ongoing = sessMgr.getAttribute("OngoingAdmin");
		String totalRgn = sessMgr.getAttribute("init.totalRgn");
		if (totalRgn == null) totalRgn = "1";
		String totalLoc = sessMgr.getAttribute("init.totalLoc");
		if (totalLoc == null) totalLoc = "1";
		String vmm = sessMgr.getAttribute("init.vmm");
		if (vmm == null) vmm = "0";

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put(V_SYS_CUST, syscust);
		vCtx.put(V_ONGOING, ongoing);
		vCtx.put(V_TOTAL_RGN, totalRgn);
		vCtx.put(V_TOTAL_LOC, totalLoc);	
		vCtx.put(V_VMM,vmm);		
		
		// The returned string is the template found for initialization.Query, which is rendered
		// with the context filled above.
		return sessMgr.getTemplateFactory().getTemplate("initialization.Query");
	}

}
