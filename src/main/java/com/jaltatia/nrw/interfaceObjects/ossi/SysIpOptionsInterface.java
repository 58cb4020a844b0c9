package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * The system IP option interface.
 */
public interface SysIpOptionsInterface extends OssiUpdatableInterface {
	/**
	 * To get the RTCP server's ip address.
	 * 
	 * @return the IPv4 object.
	 * @throws OssiNullException -
	 *             if exception occurs.
	 */
	IPv4 getRTCPSrvIpAddr() throws OssiNullException;

	/**
	 * To setup the RTCP server's ip address.
	 * 
	 * @param ip
	 *            - the ip address of RTCP server.
	 */
	void setRTCPSrvIpAddr(IPv4 ip);

	/**
	 * To get the port of RTCP server.
	 * 
	 * @return the port of RTCP server.
	 * @throws OssiNullException -
	 *             if exception occurs.
	 */
	int getRTCPSrvPort() throws OssiNullException;

	/**
	 * To set the RTCP server's port.
	 * 
	 * @param value -
	 *            the port of RTCP server.
	 */
	void setRTCPSrvPort(int value);

	/**
	 * To get the RTCP server's report period.
	 * 
	 * @return RTCP server's report period.
	 * @throws OssiNullException -
	 *             the OssinNullException.
	 */
	int getRTCPReportPeriod() throws OssiNullException;

	/**
	 * To setup the RTCP server's report period.
	 * 
	 * @param secs -
	 *            the RTCP server's report period.
	 */
	void setRTCPReportPeriod(int secs);
}
