/*
 * Non-updatable cabinet listing whose getResult returns the collected records.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import java.util.Vector;

public interface ListCabinetInterface 
    extends OssiNonUpdatableInterface {

    public Vector getResult() throws OssiNullException;

}
