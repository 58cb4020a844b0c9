package com.jaltatia.nrw.interfaceObjects.ossi;

import java.util.Vector;

/**
 * Read-only access to the survivable processor entries held locally.
 */
public interface ListSurvivableProcessorInterface extends OssiNonUpdatableInterface {
    /**
     * Retrieve the locally stored survivable processor entries.
     * 
     * @return java.util.Vector of NodeNameData values.
     */
    public Vector getResult() throws OssiNullException;
};
