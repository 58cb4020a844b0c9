/*
 * Shows the RTCP settings form. It marks the Rtcp step current, enables Back and Continue, and
 * puts the stored default address, port and period into the Velocity context before returning the
 * Rtcp template name. Those defaults are written by QueryProgress, either read from the system or
 * filled in for vmm 0, or by an earlier RtcpProgress post. The address goes into the context as
 * the stored IPv4 object, while port and period are attribute strings.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class Rtcp implements PageViewInterface {

	// context variables
	private static final String V_IP	= "Ip";
	private static final String V_PORT	= "Port";
	private static final String V_PERIOD	= "Period";

	public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		try {
			sessMgr.setMajorStepStatus("initialization.Rtcp",Step.CURRENT);
			sessMgr.setSubstepStatus("initialization.Rtcp",Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);
		IPv4 ip = (IPv4)sessMgr.getPersistentObject("init.defaultRtcpIpObj");
		String port = sessMgr.getAttribute("init.defaultRtcpPort");
		String period = sessMgr.getAttribute("init.defaultRtcpPeriod");

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put(V_IP, ip);
		vCtx.put(V_PORT, port);
		vCtx.put(V_PERIOD, period);

		return sessMgr.getTemplateFactory().getTemplate("initialization.Rtcp");	
	} 

}
