/*
 * Processes the posted RTCP form. It requires ip, port and period, stores the address as an IPv4
 * object and the port and period as session attributes, saves them, marks the Rtcp step complete
 * and redirects to 0. Missing fields give error 31000 and a failure while storing gives 31001,
 * both through redirectError. Unlike the query and location progress pages, it has no first pass
 * that reads from the system.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class RtcpProgress extends ProgressBase implements PageViewInterface {

	// form parameter names
	private static final String IP = "ip";
	private static final String PORT = "port";
	private static final String PERIOD = "period";

	// string identifiers
	private static final String TITLE = "Init.Rtcp.StatusTitle";
	private static final String PROC_DATA = "Init.Rtcp.ProcData";
	private static final String PROC_SUCC = "Init.Rtcp.ProcSucc";

	public String process(
	    SessionManager sessMgr,
	    HttpServletRequest req,
	    Context vCtx) {
	    setTitle(sessMgr.getStringFactory().get(TITLE));
	    if (!init(sessMgr, vCtx))
	        return null;
	    // this portion is what is processed for real
	    output(sessMgr.getStringFactory().get(PROC_DATA));
	    String ip = sessMgr.getPostParameter(IP);
	    String port = sessMgr.getPostParameter(PORT);
	    String period = sessMgr.getPostParameter(PERIOD);
	    sessMgr.getLogger().debug(
	        this,
	        "IP: " + ip + " Port: " + port + " Period: " + period);
	    // set data if exists and redirect
	    if ((ip == null) || (port == null) || (period == null)) {
	        redirectError(sessMgr, 31000, null);
	        return null;
	    }
	    // An exception from building the IPv4 from the posted text, or from storing it, ends in
	    // error 31001, while a failed savePersistentObjects is only logged.
	    try {
	        sessMgr.storePersistentObject(
	            "init.defaultRtcpIpObj",
	            new IPv4(ip));
	        sessMgr.setAttribute("init.defaultRtcpPort", port);
	        sessMgr.setAttribute("init.defaultRtcpPeriod", period);
	        try {
	            sessMgr.savePersistentObjects();
	        } catch (Exception e) {
	            sessMgr.getLogger().error(this, e.getMessage());
	        }
	        output(sessMgr.getStringFactory().get(PROC_SUCC));
	    } catch (Exception e) {
	        sessMgr.getLogger().error(this, e.getMessage(), e);
	        redirectError(sessMgr, 31001, null);
	        return null;
	    }
	    // The step is marked complete only after the values are stored, and a failed save is
	    // logged while the redirect still happens.
	    try {
	        sessMgr.setMajorStepStatus("initialization.Rtcp", Step.COMPLETE);
	        sessMgr.setSubstepStatus("initialization.Rtcp", Step.COMPLETE);
	        sessMgr.save();
	    } catch (Exception e) {
	        sessMgr.getLogger().error(this, e.getMessage());
	    }
	    redirect("0");
	    return null;
	}

	/**
	 * Records the error code and optional detail, marks the Rtcp substep ERROR, saves with any
	 * failure only logged, and redirects to 9.
	 */
	private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg) {
		sessMgr.setLastError(lastErrCode);
		if (addErrMsg != null) sessMgr.setLastErrorData(addErrMsg);
		try {
			sessMgr.setSubstepStatus("initialization.Rtcp",Step.ERROR);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		redirect("9");
	}

}
