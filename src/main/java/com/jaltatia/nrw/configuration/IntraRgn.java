package com.jaltatia.nrw.configuration;

import java.io.Serializable;

/**
 * Settings for one network region. Ordering and equality use only the region number.
 */
public class IntraRgn implements Comparable, Serializable {
    /**
     * Array sizes for the LSP and security procedure lists. Both are accessed with 1-based orders.
     */
    public static final int MAX_LSP = 6;
    public static final int MAX_SECURITY_PROC = 4;

    private static final String BLANK = "";
    /**
     * New regions start with the near-end port range 61440 to 61444.
     */
    private static final int DEFAULT_NEARENDTCPPORTMIN = 61440;
    private static final int DEFAULT_NEARENDTCPPORTMAX = 61444;
    private static final String DEFAULT_SECURITY_PRO = "challenge";

    private int m_number;
    private String m_name;
    private String m_location;
    private String m_homeDomain;
    private String m_ldnExt;
    private String m_pubNumDel;
    private String m_pubNumIns;
    private String m_numTrunks;
    private String[] m_lsp;
    private boolean m_igarEnabled;
    private boolean m_nearEndTCPSocketEstablished;
    private int m_nearEndTCPPortMin;
    private int m_nearEndTCPPortMax;
    private String[] m_securityProcedures;

    /**
     * Constructor for this object.
     * @param rgn Region number.
     */
    public IntraRgn(int rgn) {
	// Defaults for a new region: IGAR off, near-end TCP socket on, first security procedure
	// "challenge", remaining slots empty.
	m_lsp = new String[MAX_LSP];
	m_igarEnabled = false;
	m_nearEndTCPSocketEstablished = true;
	m_nearEndTCPPortMin = DEFAULT_NEARENDTCPPORTMIN;
	m_nearEndTCPPortMax = DEFAULT_NEARENDTCPPORTMAX;
	m_securityProcedures = new String[MAX_SECURITY_PROC];
	m_number = rgn;
	m_securityProcedures[0] = DEFAULT_SECURITY_PRO;
    } // IntraRgn()

    /**
     * Get the number.
     * @return The number.
     */
    public int getNumber() {
	return m_number;
    } // getNumber()

    /**
     * Get the name.
     * @return The name.
     */
    public String getName() {
	// The text getters return "" for null and trim the value; the setters store values exactly as
	// given.
	return (m_name != null) ? m_name.trim() : "";
    } // getName()
    
    /**
     * Set the name.
     * @param name Name to be set.
     */
    public void setName(String name) {
	m_name = name;
    } // setName()

    /**
     * Get the location.
     * @return The location.
     */
    public String getLocation() {
	return (m_location != null) ? m_location.trim() : "";
    } // getLocation()
    
    /**
     * Set the location.
     * @param loc Location to be set.
     */
    public void setLocation(String loc) {
	m_location = loc;
    } // setLocation()

    /**
     * Get the Home Domain.
     * @return The Home Domain.
     */
    public String getHomeDomain() {
	return (m_homeDomain != null) ? m_homeDomain.trim() : "";
    } // getHomeDomain()
    
    /**
     * Set the Home Domain.
     * @param domain Home domain to be set.
     */
    public void setHomeDomain(String domain) {
	m_homeDomain = domain;
    } // setHomeDomain()

    /**
     * Get the incoming LDN Ext
     * @return The incoming LDN Ext
     */
    public String getIncomingLDNExt() {
	return (m_ldnExt != null) ? m_ldnExt.trim() : "";
    } // getIncomingLDNExt()
    
    /**
     * Set the incoming LDN Ext
     * @param ext Incoming LDN Ext to be set.
     */
    public void setIncomingLDNExt(String ext) {
	m_ldnExt = ext;
    } // setIncomingLDNExt()

    /**
     * Get the Coverage Full Public Number Deletion Value.
     * @return The Coverage Full Public Number Deletion Value.
     */
    public String getCvrFullPubNumDel() {
	return (m_pubNumDel != null) ? m_pubNumDel.trim() : "";
    } // getCvrFullPubNumDel()
    
    /**
     * Set the Coverage Full Public Number Deletion Value.
     * @param num Number to be set.
     */
    public void setCvrFullPubNumDel(String num) {
	m_pubNumDel = num;
    } // setCvrFullPubNumDel()

    /**
     * Get the Coverage Full Public Number Insertion Digits.
     * @return The Coverage Full Public Number Insertion Digits.
     */
    public String getCvrFullPubNumIns() {
	return (m_pubNumIns != null) ? m_pubNumIns.trim() : "";
    } // getCvrFullPubNumIns()

    /**
     * Set the Coverage Full Public Number Insertion Digits.
     * @param digits Digits.
     */
    public void setCvrFullPubNumIns(String digits) {
	m_pubNumIns = digits;
    } // setCvrFullPubNumIns();

    /**
     * Get the Maximum Number of Trunks to Use For Priority Calls.
     * @return The Maximum Number of Trunks to Use for Priority Calls.
     */
    public String getMaxNumTrunksUse() {
	return (m_numTrunks != null) ? m_numTrunks.trim() : "";
    } // getMaxNumTrunksUse()

    /**
     * Set the Maximum Number of Trunks to Use for Priority Calls.
     * @param num Number of trunks to use for priority calls.
     */
    public void setMaxNumTrunksUse(String num) {
	m_numTrunks = num;
    } // setMaxNumTrunksUse();

    /**
     * Get the LSP.
     * @param order Order.
     * @return The LSP.
     */
    public String getLSP(int order) {
	// Orders run from 1 to MAX_LSP; anything else returns "".
	if ((order > 0) && (order <= MAX_LSP)) {
	    String tmp = m_lsp[order-1];
	    return ((tmp != null) ? tmp.trim() : BLANK);
	} else {
	    return BLANK;
	} // if
    } // getLSP()

    /**
     * Set the LSP.
     * @param order Order.
     * @param lsp Backup server address.
     */
    public void setLSP(int order, String lsp) {
	// An out-of-range order is ignored without error.
	if ((order > 0) && (order <= MAX_LSP)) {
	    m_lsp[order-1] = lsp;
	} // if
    } // setLSP()

    /**
     * Get the IGAR status.
     * @return The IGAR status.
     */
    public boolean isIgarEnabled() {
	return m_igarEnabled;
    } // isIgarEnabled()

    /**
     * Set the IGAR status.
     * @param useIgar The IGAR status.
     */
    public void setIgarEnabled(boolean useIgar) {
	m_igarEnabled = useIgar;
    } // setIgarEnabled()

    /**
     * Get whether the TCP signaling near-end socket is established.
     * @return true if TCP is allowed, false otherwise.
     */
    public boolean isNearEndTCPSocketEstablished() {
	return m_nearEndTCPSocketEstablished;
    } // isNearEndTCPSocketEstablished()

    /**
     * Set TCP signaling near-end socket established
     * @param nearEndTCPSocketEstablished true allow TCP, false otherwise.
     */
    public void setNearEndTCPSocketEstablished(boolean nearEndTCPSocketEstablished) {
	m_nearEndTCPSocketEstablished = nearEndTCPSocketEstablished;
    } // setNearEndTCPSocketEstablished()

    /**
     * Get minimum near end TCP socket port number, aka Port Number Min.
     * @return minimum near end TCP socket port number
     */
    public int getNearEndTCPPortMin() {
	return m_nearEndTCPPortMin;
    } // getNearEndTCPPortMin()

    /**
     * Set minimum near end TCP socket port number
     * @param nearEndTCPPortMin minimum near end TCP socket port number
     */
    public void setNearEndTCPPortMin(int nearEndTCPPortMin) {
	// Neither port value is checked against the other or against any range.
	m_nearEndTCPPortMin = nearEndTCPPortMin;
    } // setNearEndTCPPortMin()

    /**
     * Get maximum near end TCP socket port number, aka Port Number Max.
     * @return maximum near end TCP socket port number
     */
    public int getNearEndTCPPortMax() {
	return m_nearEndTCPPortMax;
    } // getNearEndTCPPortMax()

    /**
     * Set maximum near end TCP socket port number
     * @param nearEndTCPPortMax maximum near end TCP socket port number
     */
    public void setNearEndTCPPortMax(int nearEndTCPPortMax) {
	m_nearEndTCPPortMax = nearEndTCPPortMax;
    } // setNearEndTCPPortMax()

    /**
     * Get the security procedure.
     * @param order Order.
     * @return The security procedure.
     */
    public String getSecurityProcedures(int order) {
	// Orders run from 1 to MAX_SECURITY_PROC; anything else returns "".
	if ((order > 0) && (order <= MAX_SECURITY_PROC)) {
	    String tmp = m_securityProcedures[order-1];
	    return ((tmp != null) ? tmp.trim() : BLANK);
	} else {
	    return BLANK;
	}
    } // getSecurityProcedures()

    /**
     * Set the security procedures.
     * @param order Order.
     * @param secPro Security procedures.
     */
    public void setSecurityProcedures(int order, String secPro) {
	// An out-of-range order is ignored without error.
	if ((order > 0) && (order <= MAX_SECURITY_PROC)) {
	    m_securityProcedures[order-1] = secPro;
	} // if
    } // setSecurityProcedures()

    /**
     * Implementation of the compareTo() method in the comparable interface.
     * @param o IntraRgn object to be compared to.
     * @return Result of the comparison of the 2 objects.
     */
    public int compareTo(Object o) {
	IntraRgn tmp = (IntraRgn) o;
	// Compares by region number only.
	Integer thisNum = new Integer(getNumber());
	return thisNum.compareTo(new Integer(tmp.getNumber()));
    } // compareTo()

    /**
     * Implementation of the equals() method.
     * @param o Object with which to compare.
     * @return True if this object is the same as the obj argument.
     */
    public boolean equals(Object o) {
	// Casts without checking: a non-IntraRgn argument throws ClassCastException, and null throws
	// NullPointerException.
	IntraRgn tmp = (IntraRgn) o;
	return (getNumber() == tmp.getNumber());
    } // equals()
} // IntraRgn
