/*
 * Holds one node entry as a type, a name and an IPv4 address, where the type is always one of
 * AUDIX, IP or Unknown after construction.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

public class NodeNameData {
    public static final String AUDIX = "AUDIX";

    public static final String IP = "IP";

    public static final String UNKNOWN = "Unknown";

    private String m_Type;

    private String m_Name;

    private IPv4 m_IpAddress;

    public NodeNameData(String type, String name, IPv4 ipAddr) {
        setType(type);
        setName(name);
        setIpAddress(ipAddr);
    }

    public String getType() {
        return m_Type;
    }

    public void setType(String type) {
        // The match is trimmed and case-sensitive, so " IP " is stored as "IP", while "ip" or null
        // becomes Unknown.
        if (type != null && (type.trim().equals(AUDIX) || type.trim().equals(IP))) {
            m_Type = type.trim();
        }
        else {
            m_Type = UNKNOWN;
        }
    }

    public String getName() {
        return m_Name;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public IPv4 getIpAddress() {
        return m_IpAddress;
    }

    public void setIpAddress(IPv4 ipAddr) {
        m_IpAddress = ipAddr;
    }

    public String toString() {
        // A null name or address prints as "null".
        return "Type: " + getType() + " Name: " + getName() + " IP: " + getIpAddress();
    }
}
