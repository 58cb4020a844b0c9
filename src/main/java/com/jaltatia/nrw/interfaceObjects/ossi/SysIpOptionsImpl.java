package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeSysIpOptions;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplaySysIpOptions;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.SysIpOptions;

import java.util.Vector;

/**
 * OSSI interface object.
 */
public class SysIpOptionsImpl extends OssiBase implements SysIpOptionsInterface {
	/**
	 * Command.
	 */
	private static final String CMD = "system-parameters ip-options: ";

	/**
	 * RTCPSrvIpAddr.
	 */
	private static final String RTCP_SRV_IP_ADDR = "RTCPSrvIpAddr: octet# ";

	/**
	 * RTCPSrvPort.
	 */
	private static final String RTCP_SRV_PORT = "RTCPSrvPort";

	/**
	 * RTCPReportPeriod
	 */
	private static final String RTCP_REPORT_PERIOD = "RTCPReportPeriod";

	/**
	 * To get the RTCP server's ip address.
	 * 
	 * @return the IPv4 object.
	 */
	public IPv4 getRTCPSrvIpAddr() throws OssiNullException {
		// Each octet is read by its own FID, octet 1 first. Any missing octet throws
		// OssiNullException.
		return new IPv4(getFidValue(SysIpOptions.getRtcpSrvIpFID(1), CMD
				+ RTCP_SRV_IP_ADDR + "1"), getFidValue(SysIpOptions
				.getRtcpSrvIpFID(2), CMD + RTCP_SRV_IP_ADDR + "2"),
				getFidValue(SysIpOptions.getRtcpSrvIpFID(3), CMD
						+ RTCP_SRV_IP_ADDR + "3"), getFidValue(SysIpOptions
						.getRtcpSrvIpFID(4), CMD + RTCP_SRV_IP_ADDR + "4"),
				true);
	}

	/**
	 * To setup the RTCP server's ip address.
	 * 
	 * @param ip
	 *            - the ip address of RTCP server.
	 */
	public void setRTCPSrvIpAddr(IPv4 ip) {
		// Octets 1 to 4, left to right. All four are marked modified, so change sends the whole
		// address even if only one octet differs.
		for (int i = 1; i <= 4; i++) {
			setRTCPSrvIpAddr(i, ip.getOctet(i), true);
		}
	}

	/**
	 * To set the octet to an IP address.
	 * 
	 * @param octet
	 *            - the octet number (from left to right 1 to 4)
	 * @param value
	 *            - the value.
	 * @param modified
	 *            - <code>true</code> if the data is modified.
	 */
	private void setRTCPSrvIpAddr(int octet, String value, boolean modified) {
		setFidValue(SysIpOptions.getRtcpSrvIpFID(octet), value, modified);
	}

	/**
	 * To get the port of RTCP server.
	 * 
	 * @return the port of RTCP server.
	 * @throws OssiNullException
	 *             - if exception occurs.
	 */
	public int getRTCPSrvPort() throws OssiNullException {
		// "" (stored when display returned null) or any non-numeric text makes parseInt throw
		// NumberFormatException, which is unchecked.
		return Integer.parseInt(getFidValue("ec2cff00", CMD + RTCP_SRV_PORT));
	}

	/**
	 * To set the RTCP server's port.
	 * 
	 * @param value
	 *            - the port of RTCP server.
	 */
	public void setRTCPSrvPort(int value) {
		// Stored as a decimal string, e.g. 5005 gives "5005".
		setRTCPSrvPort(String.valueOf(value), true);
	}

	/**
	 * To setup the RTCP server's port.
	 * 
	 * @param value
	 *            - the port of RTCP server.
	 * @param modified
	 *            - <code>true</code> if the data is modified.
	 */
	private void setRTCPSrvPort(String value, boolean modified) {
		setFidValue("ec2cff00", value, modified);
	}

	/**
	 * To get the RTCP server's report period.
	 * 
	 * @return RTCP server's report period.
	 * @throws OssiNullException -
	 *             the OssinNullException.
	 */
	public int getRTCPReportPeriod() throws OssiNullException {
		// Fails like getRTCPSrvPort, with NumberFormatException, on empty or non-numeric text.
		return Integer.parseInt(getFidValue("ec2dff00", CMD
				+ RTCP_REPORT_PERIOD));
	}

	/**
	 * To setup the RTCP server's report period.
	 * 
	 * @param secs -
	 *            the RTCP server's report period.
	 */
	public void setRTCPReportPeriod(int secs) {
		setRTCPReportPeriod(String.valueOf(secs), true);
	}

	/**
	 * To set the RTCP server's report period. You can setup it before adding or
	 * changing.
	 * 
	 * @param secs -
	 *            RTCP server's report period.
	 * @param modified -
	 *            whether the report period is modified.
	 */
	private void setRTCPReportPeriod(String secs, boolean modified) {
		setFidValue("ec2dff00", secs, modified);
	}

	/**
	 * A display method.
	 * @throws OssiException all bad exceptions.
	 */
	public void display() throws OssiException {
		// Cleared first, so a failed display leaves every getter throwing OssiNullException.
		m_fid_value.clear();
		try {
			CDisplaySysIpOptions disp = new CDisplaySysIpOptions(m_ossiConn);
			SysIpOptions temp = (SysIpOptions) disp.retrieve().firstElement();
			// The octets use the same FID mapping as the setter, so display and change agree.
			for (int i = 1; i <= 4; i++) {
				setRTCPSrvIpAddr(i, temp.getData(SysIpOptions
						.getRtcpSrvIpFID(i)), false);
			}
			setRTCPSrvPort(temp.getData("ec2cff00"), false);
			setRTCPReportPeriod(temp.getData("ec2dff00"), false);
		} catch (Exception e) {
			String errMsg = e.getMessage();
			getLogger().error(this, errMsg);
			throw new OssiException(parseOssiError(errMsg));
		}
	}

	/**
	 * A add method.
	 * @throws OssiException all bad exceptions.
	 */
	public void add() throws OssiException {
		throw new OssiException(ILLEGAL_OP);
	}

	/**
	 * A change method.
	 * 
	 * @exception OssiException all bad exceptions.
	 */
	public void change() throws OssiException {
		// Only modified fields are sent; after display alone nothing is.
		Vector updated = getModifiedData();
		int size = 0;
		if ((size = updated.size()) != 0) {
			String[] fids = new String[size];
			String[] data = new String[size];
			for (int i = 0; i < size; i++) {
				FidValue temp = (FidValue) updated.elementAt(i);
				fids[i] = temp.getFID();
				data[i] = temp.getValue();
			}
			try {
				CChangeSysIpOptions change = new CChangeSysIpOptions(m_ossiConn,
						fids, data);
				change.retrieve();
				// Flags are cleared only after success, so a failed change can be sent again
				// unchanged.
				clearModifiedStatus();
			} catch (Exception e) {
				String errMsg = e.getMessage();
				getLogger().error(this, errMsg);
				throw new OssiException(parseOssiError(errMsg));
			}
		}
	}

	/**
	 * A remove method.
	 * @throws OssiException all bad exceptions.
	 */
	public void remove() throws OssiException {
		throw new OssiException(ILLEGAL_OP);
	}
}
