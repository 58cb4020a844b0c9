package com.jaltatia.nrw.configuration;

import java.io.Serializable;

/**
 * A route between two regions through up to four intervening regions. The source is always the
 * smaller region number. When the arguments arrive in the other order, the intervening list is
 * reversed so it still reads from the stored source.
 */
public class Intervening implements Comparable, Serializable {
    private int m_srcRgn;
    private int m_dstRgn;
    private int m_codecSet;
    private String[] m_interveningRgn;
    private String m_igar;
    private boolean m_igarParamSet;

    /**
     * Constructor for this object.
     * @param src Source region.
     * @param dst Destination region.
     * @param codec Codec set.
     * @param inter1 First intervening region.
     */
    public Intervening(int src, int dst, int codec, int inter1) {
	m_interveningRgn = new String[4];
	m_igarParamSet = false;
	// Example: src 7, dst 3 gives m_srcRgn 3 and m_dstRgn 7.
	m_srcRgn = Math.min(src, dst);
	m_dstRgn = Math.max(src, dst);
	setCodecSet(codec);
	// A single intervening region needs no reordering.
	setInterveningRgn(1, String.valueOf(inter1));
    } // Intervening()

    /**
     * Constructor for this object.
     * @param src Source region.
     * @param dst Destination region.
     * @param codec Codec set.
     * @param inter1 First intervening region.
     * @param inter2 Second intervening region.
     */
    public Intervening(int src, int dst, int codec, int inter1, int inter2) {
	m_interveningRgn = new String[4];
	m_igarParamSet = false;
	m_srcRgn = Math.min(src, dst);
	m_dstRgn = Math.max(src, dst);
	setCodecSet(codec);
	// Example: (9, 4, codec, a, b) is stored as 4, regions b-a, 9.
	if ((m_srcRgn == src) && (m_dstRgn == dst)) {
	    setInterveningRgn(1, String.valueOf(inter1));
	    setInterveningRgn(2, String.valueOf(inter2));
	} else {
	    setInterveningRgn(1, String.valueOf(inter2));
	    setInterveningRgn(2, String.valueOf(inter1));
	} // if
    } // Intervening()
    
    /**
     * Constructor for this object.
     * @param src Source region.
     * @param dst Destination region.
     * @param codec Codec set.
     * @param inter1 First intervening region.
     * @param inter2 Second intervening region.
     * @param inter3 Third intervening region.
     */
    public Intervening(int src, int dst, int codec, int inter1, int inter2, int inter3) {
	m_interveningRgn = new String[4];
	m_igarParamSet = false;
	m_srcRgn = Math.min(src, dst);
	m_dstRgn = Math.max(src, dst);
	setCodecSet(codec);
	if ((m_srcRgn == src) && (m_dstRgn == dst)) {
	    setInterveningRgn(1, String.valueOf(inter1));
	    setInterveningRgn(2, String.valueOf(inter2));
	    setInterveningRgn(3, String.valueOf(inter3));
	} else {
	    setInterveningRgn(1, String.valueOf(inter3));
	    setInterveningRgn(2, String.valueOf(inter2));
	    setInterveningRgn(3, String.valueOf(inter1));
	} // if
    } // Intervening()

    /**
     * Constructor for this object.
     * @param src Source region.
     * @param dst Destination region.
     * @param codec Codec set.
     * @param inter1 First intervening region.
     * @param inter2 Second intervening region.
     * @param inter3 Third intervening region.
     * @param inter4 Fourth intervening region.
     */
    public Intervening(int src, int dst, int codec, int inter1, int inter2, int inter3, int inter4) {
	m_interveningRgn = new String[4];
	m_igarParamSet = false;
	m_srcRgn = Math.min(src, dst);
	m_dstRgn = Math.max(src, dst);
	setCodecSet(codec);
	if ((m_srcRgn == src) && (m_dstRgn == dst)) {
	    setInterveningRgn(1, String.valueOf(inter1));
	    setInterveningRgn(2, String.valueOf(inter2));
	    setInterveningRgn(3, String.valueOf(inter3));
	    setInterveningRgn(4, String.valueOf(inter4));
	} else {
	    setInterveningRgn(1, String.valueOf(inter4));
	    setInterveningRgn(2, String.valueOf(inter3));
	    setInterveningRgn(3, String.valueOf(inter2));
	    setInterveningRgn(4, String.valueOf(inter1));
	} // if
    } // Intervening()

    /**
     * Get the source region.
     * @return Source region.
     */
    public int getSrcRgn() {
	return m_srcRgn;
    } // getSrcRgn()
    
    /**
     * Get the destination region.
     * @return Destination region.
     */
    public int getDstRgn() {
	return m_dstRgn;
    } // getDstRgn()

    /**
     * Get the destination region.
     * @return Destination region as a string.
     */
    public String getDstRgnAsString() {
	return String.valueOf(m_dstRgn);
    } // getDstRgnAsString()
    
    /**
     * Get the codec.
     * @return The codec.
     */
    public int getCodecSet() {
	return m_codecSet;
    } // getCodecSet()

    /**
     * Set the codec set.
     * @param value Codec set.
     */
    public void setCodecSet(int value) {
	// Any value outside 1..7 falls back to 2; for example, 0 or 8 both become 2.
	m_codecSet = (value >= 1 &&
		      value <= 7) ? value : 2;
    } // setCodecSet()

    /**
     * Get the intervening region.
     * @param order Order.
     * @return Specified intervening region.
     */
    public String getInterveningRgn(int order) {
	if ((order > 0) && (order <= 4)) {
	    String tmp = m_interveningRgn[order-1];
	    // Unset slots read as "", never null.
	    return ((tmp != null) ? tmp : "");
	} else {
	    return "";
	} // if
    } // getInterveningRgn()
    
    /**
     * Set the intervening region.
     * @param order Order.
     * @param rgn Intervening region.
     */
    public void setInterveningRgn(int order, String rgn) {
	if ((order > 0) && (order <= 4)) {
	    // rgn must not be null because it is trimmed. An order outside 1..4 is ignored without
	    // error.
	    m_interveningRgn[order-1] = rgn.trim();
	} // if
    } // setInterveningRgn()

    /**
     * Get all the intervening regions.
     * @return Intervening regions.
     */
    public String getInterveningRgns() {
	String result = "";
	int i = 1;
	String temp;
	// Stops at the first empty slot, so a gap hides later regions. Slots "1", "", "3" give "1".
	while ((i <= 4) && ((temp = getInterveningRgn(i).trim()).length() != 0)) {
	    result += ((i > 1) ? "-" + temp : temp);
	    i++;
	} // while
	return result;
    } // getInterveningRgns()

    /**
     * Get the number of intervening regions.
     * @return Number of intervening regions.
     */
    public int numOfInterveningRgns() {
	int result = 0;
	int i = 1;
	// Uses the same stop-at-first-gap rule as getInterveningRgns.
	while ((i <= 4) && (getInterveningRgn(i).trim().length() != 0)) {
	    result++;
	    i++;
	} // while
	return result;
    } // numOfInterveningRgns()

    /**
     * Get the IGAR parameter status.
     * @return The IGAR parameter status.
     */
    public String getIGAR() {
	// An unset IGAR reads as "n".
	return ((m_igar != null) ? m_igar.trim() : "n");
    } // getIGAR()
    
    /**
     * Set the IGAR parameter status.
     * @param status IGAR parameter status.
     */
    public void setIGAR(String status) {
	m_igar = status;
    } // setIGAR()

    /**
     * Get IGAR parameter presence status
     * @return true if it exists; otherwise, false.
     */
    public boolean isIgarParamExist() {
	return m_igarParamSet;
    } // isIgarParamExist()

    /**
     * Set IGAR parameter presence status
     * @param exist true if it exists; otherwise, false.
     */
    public void setIgarParamExist(boolean exist) {
	// This flag is independent of setIGAR; setting a value does not change it.
	m_igarParamSet = exist;
    } // setIgarParamExist()

    /**
     * Implementation of the compareTo() method in the comparable interface.
     * @param o Intervening object to be compared to.
     * @return Result of the comparison of the 2 objects.
     * @exception ClassCastException Invalid class cast.
     */
    public int compareTo(Object o) throws ClassCastException {
	Intervening tmp = (Intervening) o;

	// Quick check.
	if (toString().equals(tmp.toString())) {
	    return 0;
	} // if

	// Source region.
	if (getSrcRgn() < tmp.getSrcRgn()) {
	    return -1;
	} else if (getSrcRgn() > tmp.getSrcRgn()) {
	    return 1;
	} else {
	    // Destination region.
	    if (getDstRgn() < tmp.getDstRgn()) {
		return -1;
	    } else if (getDstRgn() > tmp.getDstRgn()) {
		return 1;
	    } // if
	} // if

	// Compare intervening regions.
	for (int i = 1; i <= 4; i++) {
	    String tmpThis = getInterveningRgn(i);
	    String tmpArg = tmp.getInterveningRgn(i);
	    try {
		int intThis = Integer.parseInt(tmpThis);
		int intArg = Integer.parseInt(tmpArg);
		if (intThis < intArg) {
		    return -1;
		} else if (intThis > intArg) {
		    return 1;
		} // if
	    } catch (Exception e) {
		return tmpThis.compareTo(tmpArg);
	    } // try
	} // for
	return 0;
    } // compareTo()

    /**
     * Implementation of the equals() method.
     * @param obj Object to compare with.
     * @return True if this object is the same as the object param.
     */
    public boolean equals(Object obj) {
	// Casts without checking, so a non-Intervening argument throws ClassCastException.
	String tmp = ((Intervening) obj).toString();
	return toString().equals(tmp);
    } // equals()

    /**
     * Implementation of the toString() method.
     * @return A string representation of all the data.
     */
    public String toString() {
	return getSrcRgn() + "|" + getInterveningRgns() + "|" + getDstRgn();
    } // toString()
} // Intervening
