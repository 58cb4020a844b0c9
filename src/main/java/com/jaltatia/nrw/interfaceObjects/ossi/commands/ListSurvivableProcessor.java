/*
 * Holds survivable processor list values keyed by FID; getAllFIDs returns the name FID followed by
 * the IP FID.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.commands;

public class ListSurvivableProcessor extends Data
{
    public static final String NAME_FID = "7400ff00";
    public static final String IP_FID = "7401ff00";

    public ListSurvivableProcessor(){}

    public static String[] getAllFIDs()
    {
         String[] allFIDs = {NAME_FID, IP_FID};

         return allFIDs;
    }
}
