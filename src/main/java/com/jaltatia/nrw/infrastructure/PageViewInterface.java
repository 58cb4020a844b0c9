/*
 * Collects the string keys, separators and return codes shared by the page views, and declares the
 * one method each view implements. Every field is implicitly public, static and final, so an
 * implementing class reads them unqualified, as LeftPanelView does with SESS_MGR. Page keys take a
 * section.Page form, while keys under the Initialization, Configuration, Objects and Challenge
 * Data headings mostly begin with init., conf., auth. or intf.; all are plain strings compared by
 * value, so two constants with equal text name the same entry.
 */
package com.jaltatia.nrw.infrastructure;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public interface PageViewInterface
{

	//***********************GLOBAL DATA *************************
	public static final String STRING_FAC = "StrMgr";
	public static final String ERROR_FAC = "ErrMgr";
    /**
     * LeftPanelView puts the SessionManager into the Velocity context under this key, so templates
     * that read it depend on this exact text.
     */
    public static final String SESS_MGR = "SessMgr";
	public static final String FRAME = "frame";
	public static final String FORM = "form";

	/* Return Codes */
	public static final int SUCCESS = 0;
	/**
	 * SUCCESS and FAIL are ints, zero and minus one, while YES and NO are lowercase strings, so
	 * callers compare the codes with == and the strings with equals.
	 */
	public static final int FAIL = -1;
	public static final String YES = "yes";
	public static final String NO = "no";

	/* Server Port Interface */
	public static final String SERVPORT_CLIENT_IP = "203.0.113.5";


	/**
	 * StringTokenizer treats these characters literally, but String.split reads its argument as a
	 * regular expression, where | and $ are metacharacters and must be quoted, for example with
	 * Pattern.quote; LeftPanelManager splits its steps file on a colon literal of its own, not on
	 * this constant.
	 */
	public static final String CONF_DATA_SEPARATER = ":";
	public static final String CONF_ITEM_SEPARATER = "|";
	public static final String CONF_PARAM_SEPARATER = "$";

	public static final String CONF_REGION_SEPARATER = "-";
	public static final String CONF_WAN_TAG = "w";
	public static final String CONF_PSTN_TAG = "p";

	//************************ PAGES **********************************
	//********* LOGIN ***************
	public static final String OVERVIEW = "authorization.Overview";
	/**
	 * LeftPanelManager's substep methods split a key at its first dot, so a page key such as
	 * authorization.Asg gives major key authorization and minor key Asg.
	 */
	public static final String ASG = "authorization.Asg";
	public static final String LOGOFF = "authorization.Logoff";
	public static final String LOGOFF_CONFIRM = "authorization.LogoffConfirm";
	public static final String RESUME = "authorization.Resume";
	public static final String TIME_OUT = "authorization.TimeOut";
	public static final String TERMINATED = "authorization.Terminated";

	//********* INITIALIZATION *******************
	public static final String CHECKLIST = "initialization.Checklist";
	public static final String USAGE_OPTIONS = "initialization.UsageOptions";
	public static final String IMPORT_EPW = "initialization.ImportEpw";
	public static final String CUSTOM_TEMPLATE = "initialization.CustomTemplate";
	public static final String QUERY = "initialization.Query";
	public static final String RTCP = "initialization.Rtcp";
	public static final String IGAR = "initialization.Igar";
	public static final String LOCATION = "initialization.Location";

	//*********** CONFIGURATION *****************
	public static final String CABINET = "configuration.Cabinet";
	public static final String IP_INTERFACE = "configuration.IpInterface";
	public static final String MEDIA_GATEWAY = "configuration.MediaGateway";
	public static final String IP_NET_MAP = "configuration.IpNetworkMap";
	public static final String NET_RGN_LIST = "configuration.NetRgnList";
	public static final String INTRA_RGN_CONFIG = "configuration.IntraRgnConfig";
	public static final String INTRA_RGN_CONFIG_CONT = "configuration.IntraRgnConfigCont";
	public static final String DIRECT_CONNECT = "configuration.DirectConnect";
	public static final String CONNECT_PARAMS = "configuration.ConnectParams";
	public static final String INTERVENING = "configuration.Intervening";
    /**
     * With two dots, a first-dot split as in getSubstepName gives major key help and minor key
     * configuration.CodecSetsPopup.
     */
    public static final String CODEC_SETS_POPUP = "help.configuration.CodecSetsPopup";
	public static final String SUMMARY = "configuration.Summary";

	//************** FINISH ***************
	public static final String DONE = "finish.Done";

	//************ MISCELLANEOUS *****************
	public static final String NRW_VISITED = "NRW_Visitied";
	/**
	 * These keys hold no dot, so passing one to getSubstepStatus or setSubstepStatus makes indexOf
	 * return minus one and substring throw.
	 */
	public static final String COLLAPSABLE_GRP = "Collapsable_Group";
	public static final String RESUME_STEP = "ResumeStep";
	public static final String RESUME_PAGE = "ResumePage";
	public static final String ONGOING_ADMIN = "OngoingAdmin";
	public static final String USE_EPW = "UseEPW";
	public static final String DEFAULT_PARAMS_USAGE = "DefaultParamsUsage";

	//************************ Initialization **************************
	public static final String INIT_TOTAL_RGN = "init.totalRgn";
	public static final String INIT_TOTAL_LOC = "init.totalLoc";
	public static final String INIT_VMM = "init.vmm";
	public static final String INIT_DEFAULT_RTCP_PORT = "init.defaultRtcpPort";
	public static final String INIT_DEFAULT_RTCP_PERIOD = "init.defaultRtcpPeriod";

	/**
	 * CONFIG_IGAR and V_CONFIG_IGAR hold the same text, so in any string-keyed map they address
	 * one entry.
	 */
	public static final String CONFIG_IGAR = "ConfigIGAR";
	public static final String ENABLE_IGAR = "EnableIGAR";

	//************************ Configuration *****************************
	public static final String CONF_INTRA_RGN = "conf.intraRgn.";
	/**
	 * CONF_INTRA_RGN above ends with a dot, so appending a suffix keeps the separator:
	 * conf.intraRgn. plus 2 gives conf.intraRgn.2.
	 */
	public static final String CONF_DIRECT_SRC = "conf.directSrc";
	public static final String CONF_DIRECT_CONNECT_DATA = "conf.directConnectData";
	public static final String CONF_DIRECT_CONNECT_TMP = "conf.directConnectTmp";
	/**
	 * Data keys exist for counts 1 to 4 and build keys for 2 to 4; the count is fixed in each
	 * constant's text.
	 */
	public static final String CONF_1_INTERVENING_DATA = "conf.1InterveningData";
	public static final String CONF_2_INTERVENING_DATA = "conf.2InterveningData";
	public static final String CONF_3_INTERVENING_DATA = "conf.3InterveningData";
	public static final String CONF_4_INTERVENING_DATA = "conf.4InterveningData";
	public static final String CONF_BUILD_2_ITV = "conf.build2Itv";
	public static final String CONF_BUILD_3_ITV = "conf.build3Itv";
	public static final String CONF_BUILD_4_ITV = "conf.build4Itv";
	public static final String FINISH_COMPLETE = "finish.complete";

	//***********************OBJECTS ********************************
	public static final String INIT_DEFAULT_RTCP_IP_OBJ = "init.defaultRtcpIpObj";
	/**
	 * Each Obj key differs in text from the Data, Tmp and Ready keys, so storing an object under
	 * one never replaces those entries in a string-keyed map.
	 */
	public static final String INIT_LOCATIONS_OBJ = "init.locationsObj";
	public static final String CONF_CABINETS_OBJ = "conf.cabinetsObj";
	public static final String CONF_IP_INTERFACES_OBJ = "conf.ipInterfacesObj";
	public static final String CONF_MG_STORAGE_OBJ = "conf.mgStorageObj";
	public static final String CONF_IP_MAP_OBJ = "conf.ipMapObj";
	public static final String CONF_CODEC_SETS_OBJ = "conf.codecSetsObj";
	public static final String CONF_RTCP_OBJ = "conf.rtcpObj";
	public static final String CONF_INTRA_RGN_STORAGE_OBJ = "conf.intraRgnStorageObj";
	public static final String CONF_INTER_RGN_STORAGE_OBJ = "conf.interRgnStorageObj";
	public static final String CONF_DIRECT_CONNECTION_OBJ = "conf.directConnectionObj";
	public static final String CONF_1_INTERVENING_OBJ = "conf.1InterveningObj";
	public static final String CONF_1_ITV_TBL_OBJ = "conf.1ItvTblObj";
	public static final String CONF_REMOVE_LIST_1_OBJ = "conf.removeList1Obj";
	public static final String CONF_2_INTERVENING_OBJ = "conf.2InterveningObj";
	public static final String CONF_2_ITV_TBL_OBJ = "conf.2ItvTblObj";
	public static final String CONF_REMOVE_LIST_2_OBJ = "conf.removeList2Obj";
	public static final String CONF_3_INTERVENING_OBJ = "conf.3InterveningObj";
	public static final String CONF_3_ITV_TBL_OBJ = "conf.3ItvTblObj";
	public static final String CONF_REMOVE_LIST_3_OBJ = "conf.removeList3Obj";
	public static final String CONF_4_INTERVENING_OBJ = "conf.4InterveningObj";

	//************************ Challenge Data ***************************
	public static final String AUTH_ASG_CHALLENGE = "auth.asgChallenge";
	/**
	 * String keys match case-sensitively, and CONF_NET_RGN_READY uses conf.NetRgnReady with a
	 * capital N, unlike the other Ready keys.
	 */
	public static final String INTF_SYS_CUST = "intf.sysCust";
	public static final String INIT_LOCATIONS_READY = "init.locationsReady";
	public static final String INIT_NODE_NAMES = "init.nodeNames";
	public static final String CONF_CABINET_READY = "conf.cabinetReady";
	public static final String CONF_IP_INTF_READY = "conf.ipIntfReady";
	public static final String CONF_MG_READY = "conf.mgReady";
	public static final String CONF_IP_MAP_READY = "conf.ipMapReady";
	public static final String CONF_NET_RGN_READY = "conf.NetRgnReady";
	public static final String CONF_CODEC_SETS_TMP = "conf.codecSetsTmp";
	public static final String CONF_INTRA_RGN_TMP = "conf.intraRgnTmp";
	public static final String CONF_SRC_RGN_TMP = "conf.srcRgnTmp";
	public static final String CONF_DST_RGN_TMP = "conf.dstRgnTmp";
	public static final String CONF_SUMMARY_DATA = "conf.summaryData";
	public static final String AUTH_ASG_2ND_CHALLENGE = "auth.asgSndChallenge";
	public static final String INITIAL_CON_STATUS = "auth.initialconstatus";
	public static final String CONF_SUM_READY = "conf.sumReady";

	//**********************TEMPLATE************************************
	public static final String V_LOCATION_LIST = "LocationList";
	public static final String V_SOURCE_LIST = "SourceList";
	public static final String V_TOTAL_RGN = "TotalRgn";
	public static final String V_REGION = "Rgn";
	public static final String V_REGIONS = "Rgns";
	public static final String V_MG_LIST = "MgList";
	public static final String V_NUM_ROW = "NumRow";
	public static final String V_INTERVENING_LIST = "InterveningList";
	public static final String V_ITV_NUM = "ItvNum";
	public static final String V_ITV_LABEL = "ItvLabel";
	public static final String V_SSS = "Sss";
	public static final String V_CONFIG_IGAR = "ConfigIGAR";
    public static final String V_CODEC_SETS_HELP = "CodecSetsHelp";

	//****************** MISC.****************************************
	public static final String L_NONE = "NONE";

    /**
     * Implementations fill vCtx with the data their template needs and return a String;
     * LeftPanelView returns whatever the session's template factory gives for its template name,
     * after adding the session manager and step table.
     */
    public String process(SessionManager sessMgr,
						  HttpServletRequest req,
						  Context vCtx);

}
