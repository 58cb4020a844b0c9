/*
 * Processes the initialization query in two passes, keyed on whether a SysCust interface is cached
 * in the session. The first pass reads SysCust and, when init.vmm is unset, the RTCP server
 * defaults from SysIpOptions, stores them and redirects to 2. The later post stores the posted
 * region count, location count and vmm flag. It then either fills fixed RTCP defaults and skips
 * the Rtcp substep, redirecting to 1, or leaves Rtcp pending and redirects to 0; failures go
 * through redirectError.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;
import com.jaltatia.nrw.interfaceObjects.ossi.SysCustInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.SysIpOptionsInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class QueryProgress extends ProgressBase implements PageViewInterface {

	// form parameter names
	private static final String TOTAL_RGN	= "totalRgn";
	private static final String TOTAL_LOC	= "totalLoc";
	private static final String VMM			= "vmm";

	// string identifiers
	private static final String TITLE		= "Init.Query.StatusTitle";
	private static final String READ_CM		= "Init.ReadCM";
	private static final String READ_CM_SUCC= "Init.ReadCMSucc";
	private static final String READ_SYS_CUST = "Init.Query.ReadSysCust";
	private static final String READ_SYS_IP_OPT = "Init.Query.ReadSysIpOpt";
	private static final String PROC_DATA	= "Init.Query.ProcData";
	private static final String PROC_SUCC	= "Init.Query.ProcSucc";

	public String process (SessionManager sessMgr, HttpServletRequest req, Context vCtx) {

		setTitle(sessMgr.getStringFactory().get(TITLE));
		if (!init(sessMgr, vCtx)) return null;

		SysCustInterface syscust = 
			(SysCustInterface) sessMgr.getObject("intf.sysCust");
		
		if (syscust == null) {
			output(sessMgr.getStringFactory().get(READ_CM));
				
			SysIpOptionsInterface sysIpOpt;
			try {
				syscust = (SysCustInterface) sessMgr.getInterfaceFactory().createOssiInterface("SysCust");
				// Both interfaces are created before any read, so a creation failure for either
				// one ends with error 3001 before anything is cached.
				sysIpOpt = (SysIpOptionsInterface) sessMgr.getInterfaceFactory().createOssiInterface("SysIpOptions");
			} catch (Exception e) {
				redirectError(sessMgr, 3001, null);
				return null;
			}
			try {
				output(sessMgr.getStringFactory().get(READ_SYS_CUST));
				syscust.display();
				// SysCust is cached as soon as its read succeeds, and that cached object is what
				// sends later requests to the post branch.
				sessMgr.storeObject("intf.sysCust", syscust);

				// An existing vmm setting, such as one from an earlier post, is not overwritten by
				// this read.
				if (sessMgr.getAttribute("init.vmm") == null) {
					output(sessMgr.getStringFactory().get(READ_SYS_IP_OPT));
					sysIpOpt.display();
					IPv4 ip = sysIpOpt.getRTCPSrvIpAddr();
					// An empty string form of the RTCP server address sets vmm to 0 and any other
					// sets 1; the address, port and period are then stored as defaults for the
					// Rtcp page.
					if (ip.toString().length() == 0) {
						sessMgr.setAttribute("init.vmm", "0");
					} else {
						sessMgr.setAttribute("init.vmm", "1");
					}
					sessMgr.storePersistentObject("init.defaultRtcpIpObj", ip);
					sessMgr.setAttribute("init.defaultRtcpPort", String.valueOf(sysIpOpt.getRTCPSrvPort()));
					sessMgr.setAttribute("init.defaultRtcpPeriod", String.valueOf(sysIpOpt.getRTCPReportPeriod()));
					try {
						sessMgr.savePersistentObjects();
					} catch (Exception e) {
						sessMgr.getLogger().error(this, e.getMessage());
					}
				}
			}
			catch (OssiNullException e) {
				redirectError(sessMgr, 20000, null);
				return null;
			}
			catch (OssiException e) {
				redirectError(sessMgr, 20000, e.getMessage());
				return null;
			}

			output(sessMgr.getStringFactory().get(READ_CM_SUCC));
			redirect("2");
			return null;
		}
		
		// no else needed here

		// this portion is what is processed for real
		output(sessMgr.getStringFactory().get(PROC_DATA));
		String total = sessMgr.getPostParameter(TOTAL_RGN);
		String loc = sessMgr.getPostParameter(TOTAL_LOC);
		String vmm = sessMgr.getPostParameter(VMM);

		sessMgr.getLogger().debug(this, "Regions: "+total+" Locations: "+loc+" RTCP servers: "+vmm);

		// set data if exists and redirect
		if ((total == null) || (loc == null) || (vmm == null)) {
			redirectError(sessMgr, 31000, null);
			return null;
		}

		sessMgr.setAttribute("init.totalRgn", total);
		sessMgr.setAttribute("init.totalLoc", loc);	
		sessMgr.setAttribute("init.vmm",vmm);
		String choice;
		int rtcpStep;
		// With vmm 0 the Rtcp page is skipped, so its defaults are filled here: a blank address,
		// port 5005 and period 5, with the Rtcp substep set to SKIP. Any other vmm value leaves
		// the substep at NONE for the Rtcp page.
		if (vmm.equals("0")) {
			sessMgr.storePersistentObject("init.defaultRtcpIpObj", new IPv4("","","","",true));
			sessMgr.setAttribute("init.defaultRtcpPort", "5005");
			sessMgr.setAttribute("init.defaultRtcpPeriod", "5");
			try {
				sessMgr.savePersistentObjects();
			} catch (Exception e) {
				sessMgr.getLogger().error(this, e.getMessage());
			}
			choice = "1";
			rtcpStep = Step.SKIP;
		} else {
			choice = "0";
			rtcpStep = Step.NONE;
		}
		
		output(sessMgr.getStringFactory().get(PROC_SUCC));
		try {
			// Rtcp status is set before Query is marked complete, and a failed save is only logged
			// while the redirect still happens.
			sessMgr.setSubstepStatus("initialization.Rtcp",rtcpStep);
			sessMgr.setSubstepStatus("initialization.Query",Step.COMPLETE);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		redirect(choice);
		return null;
	}

	/**
	 * Records the error code and optional detail, marks the Query substep ERROR, saves with any
	 * failure only logged, and redirects to 9.
	 */
	private void redirectError(SessionManager sessMgr, int lastErrCode, String addErrMsg) {
		sessMgr.setLastError(lastErrCode);
		if (addErrMsg != null) sessMgr.setLastErrorData(addErrMsg);
		try {
			sessMgr.setSubstepStatus("initialization.Query",Step.ERROR);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		redirect("9");
	}
	
}
