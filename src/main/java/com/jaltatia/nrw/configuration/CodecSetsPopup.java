/*
 * Builds the codec sets help popup. It first makes sure a system customization interface is cached
 * in the session, then assembles a list of codec set records and passes both to the popup
 * template. The list comes from the persistent "conf.codecSetsObj" object when it exists.
 * Otherwise, when "DefaultParamsUsage" is "no", the list is read once from the system for sets 1
 * to 7 and cached under "conf.codecSetsTmp"; in every other case it is empty. Read failures
 * produce a null interface or a partial list, never an error page.
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.interfaceObjects.ossi.IpCodecSetInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.SysCustInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class controls the codec sets' help popup view.
 */
public class CodecSetsPopup implements PageViewInterface
{
	private final static String V_CODEC_SET_LIST = "CodecSetList";
	private final static String V_SYS_CUST = "SysCust";
	private final static String V_INT = "int";

	/**
	 * Processes the list of codec sets popup view.
	 * Param: [sessMgr] the session manager for this user
	 * Param: [req] the HTTP servlet request
	 * Param: [vCtx] the current Velocity context
	 * Return: [String] the body of the codec sets popup view
	 */
	public String process(SessionManager sessMgr, HttpServletRequest req,
		Context vCtx)
	{

		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);

		SysCustInterface syscust = 
			(SysCustInterface) sessMgr.getObject("intf.sysCust");
		
		// The interface is cached only after display() succeeds, so later popups in the same
		// session skip the system read; any failure leaves syscust null, and the template receives
		// null.
		if (syscust == null)
		{
			// Not stored yet - read it from the system
			try
			{
				syscust = (SysCustInterface) sessMgr.getInterfaceFactory().
					createOssiInterface("SysCust");
				syscust.display();
				sessMgr.storeObject("intf.sysCust", syscust);
			}
			catch (Exception e) { syscust = null; };
		}

		Vector codecSetList = (Vector) sessMgr.getPersistentObject(
			"conf.codecSetsObj");
		// The order of precedence is the persistent list, then the session cache, then a fresh
		// read. A missing or any other "DefaultParamsUsage" value gives an empty list.
		if(codecSetList == null) {
				String type = sessMgr.getAttribute("DefaultParamsUsage");
				if(type != null && type.equalsIgnoreCase("no")) {
					codecSetList = (Vector) sessMgr.getObject("conf.codecSetsTmp");
					if(codecSetList == null) {
						codecSetList = new Vector();
						try
						{
							// Try to read the codec sets
							IpCodecSetInterface codecIntf = (IpCodecSetInterface)
								sessMgr.getInterfaceFactory().createOssiInterface("IpCodecSet");
							CodecSet pCodecSet;
							// Only slots 1 to 3 carry media encryption, matching the three-element
							// media array in CodecSet, while audio codec slots run from 1 to 7.
							int numOfMediaEncrypt = 3;
							int i, j;

							for(i = 1; i <= 7; i++) {
								codecIntf.setCodecSet(i);
								codecIntf.display();
								pCodecSet = new CodecSet(i);
								for(j = 1; j <= 7; j++) {
									// setAudioCodec fills in default silence suppression and
									// frames per packet, so the two setters after it must run
									// afterwards to overwrite those defaults with the system's
									// values.
									pCodecSet.setAudioCodec(j, codecIntf.getAudioCodec(j));
									pCodecSet.setSilenceSuppression(j, codecIntf.getSilenceSuppression(j));
									pCodecSet.setFramesPerPkt(j, codecIntf.getFramesPerPkt(j));
									if(j <= numOfMediaEncrypt) {
										pCodecSet.
											setMediaEncryption(j, codecIntf.getMediaEncryption(j));
									}
								}
								pCodecSet.setAllowDirectIPCodecs(codecIntf.getDirectIPMultimedia());
								pCodecSet.setMaxBandwidthCallDirectIP(
									codecIntf.getMaxBandwidthCallDirectIP());
								pCodecSet.setMaxBandwidthUnitDirectIP(
									codecIntf.getMaxBandwidthUnitDirectIP());
								pCodecSet.setFaxMode(codecIntf.getFaxMode());
								pCodecSet.setFaxRedundancy(codecIntf.getFaxRedundancy());
								pCodecSet.setModemMode(codecIntf.getModemMode());
								pCodecSet.setModemRedundancy(codecIntf.getModemRedundancy());
								pCodecSet.setTDDTTYMode(codecIntf.getTDDTTYMode());
								pCodecSet.setTDDTTYRedundancy(codecIntf.getTDDTTYRedundancy());
                                pCodecSet.setClearChannelMode(codecIntf.getClrChMode());
                                pCodecSet.setClearChannelRedundancy(codecIntf.getClrChRedundancy());
								codecSetList.addElement(pCodecSet);
							}

							// The list is cached only after all seven sets are read. If any read
							// throws, the partial list is still rendered but not cached, so the
							// next popup retries the read.
							sessMgr.storeObject("conf.codecSetsTmp", codecSetList);
						}
						catch (Exception ee)
						{
						}
					}
				} else {
					codecSetList = new Vector();
				}
			}

		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());
		vCtx.put("SessMgr", sessMgr);
		vCtx.put(V_CODEC_SET_LIST, codecSetList);
		vCtx.put(V_SYS_CUST, syscust);
		vCtx.put(V_INT, new Integer(0));

		return(sessMgr.getTemplateFactory().getTemplate(
			"help.configuration.CodecSetsPopup"));

	}
}
