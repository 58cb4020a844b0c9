package com.jaltatia.nrw.interfaceObjects.ossi.commands;

/**
 * Cabinet OSSI command object.
 * 
 *
 */
public class Cabinet extends Data
{
    
    /**
     * Cabinet Number 
     */
    public static final String NUMBER_FID = "0fa1ff00";
    
    /**
     * Cabinet Layout
     */
    public static final String LAYOUT_FID = "0fa2ff00";

    /**
     * Network Region
     */
    public static final String NETWORK_REGION_FID = "e60dff00";

    /**
     * 
     * @return array of fids
     */
    public static String[] getAllFIDs()
    {
        // A new array is built on every call, so changing a returned array does not affect other
        // callers.
        String[] result = {
            NUMBER_FID,
            LAYOUT_FID,
            NETWORK_REGION_FID
        };
        // The order is number, layout, network region. Command classes read row columns in this
        // order.
        return result;
    }
    
}
