/*
 * Non-updatable node name listing whose getResult returns the collected records.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import java.util.Vector;

public interface ListNodeNamesInterface 
    extends OssiNonUpdatableInterface {

    public Vector getResult() throws OssiNullException;

}
