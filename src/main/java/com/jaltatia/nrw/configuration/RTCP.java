/*
 * Holds the RTCP settings for one region: server IP, server port (5005 by default) and report
 * period (5 by default). Ordering, equality and hash code all use only the region number, so two
 * objects for the same region are equal whatever their other settings.
 */
package com.jaltatia.nrw.configuration;

import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;

import java.io.Serializable;

public class RTCP implements Comparable, Serializable {
   private int m_regionNumber;
   private IPv4 m_serverIp;
   private int m_serverPort = 5005;
   private int m_reportPeriod = 5;

   public RTCP (int num) {
      setRegionNumber (num);
   }

   public int getRegionNumber () {
      return m_regionNumber;
   }

   /**
    * Private, so the region number is fixed at construction.
    */
   private void setRegionNumber (int num) {
      m_regionNumber = num;
   }

   public IPv4 getServerIp () {
      // Never returns null. When no IP is set, each call builds a new empty IPv4 that is not kept
      // in the field.
      return m_serverIp != null ? m_serverIp : new IPv4 ("", "", "", "", true);
   }

   public void setServerIp (IPv4 serverip) {
      m_serverIp = serverip;
   }

   public int getServerPort () {
      return m_serverPort;
   }

   public void setServerPort (int port) {
      m_serverPort = port;
   }

   public int getReportPeriod () {
      return m_reportPeriod;
   }

   public void setReportPeriod (int value) {
      m_reportPeriod = value;
   }

   /**
    * A non-RTCP argument throws ClassCastException.
    */
   public int compareTo (Object o)
      throws ClassCastException {
      RTCP tmp = (RTCP)o;
      Integer thisNum = new Integer (this.getRegionNumber ());
      Integer otherNum = new Integer (tmp.getRegionNumber ());

      return thisNum.compareTo (otherNum);
   }

   public boolean equals (Object o) {
      if (!(o instanceof RTCP))
         return false;
      RTCP tmp = (RTCP)o;
      return (this.getRegionNumber () == tmp.getRegionNumber ());
   }

   public int hashCode () {
      return getRegionNumber ();
   }
}
