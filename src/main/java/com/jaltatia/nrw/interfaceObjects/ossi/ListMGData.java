/*
 * Holds one media gateway entry: number, type, name, serial number and network region. Values are
 * set only through the constructor, since every setter is private. Two entries are equal when
 * their numbers match, whatever their other fields, and hashCode returns the number, which keeps
 * it consistent with equals.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

public class ListMGData {

    private int    m_number;
    private String m_type;
    private String m_name;
    private String m_sn;
    private int    m_netRgn;

    public ListMGData(int num, String type, String name, String sn, int rgn) {
        setNumber(num);
        setType(type);
        setName(name);
        setSerialNo(sn);
        setNetworkRegion(rgn);
    }
    
    public int getNumber() {
        return m_number;
    }

    private void setNumber(int val) {
        m_number = val;
    }

    public String getType() {
        return m_type;
    }

    private void setType(String val) {
        m_type = val;
    }

    public String getName() {
        return m_name;
    }

    private void setName(String val) {
        m_name = val;
    }

    public String getSerialNo() {
        return m_sn;
    }

    private void setSerialNo(String val) {
        m_sn = val;
    }

    public int getNetworkRegion() {
        return m_netRgn;
    }

    private void setNetworkRegion(int val) {
        m_netRgn = val;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ListMGData)) {
            return false;
        }
        ListMGData tmp = (ListMGData)o;

        // Type, name, serial and region are ignored, so Vector.contains or a HashSet treats two
        // entries with the same number as one.
        return (this.getNumber() == tmp.getNumber());
    }

    public int hashCode() {
        return getNumber();
    }
}
