/*
 * Non-updatable configuration listing whose getResult returns the collected records.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import java.util.Vector;

public interface ListConfigurationInterface 
    extends OssiNonUpdatableInterface {

    public Vector getResult() throws OssiNullException;

}
