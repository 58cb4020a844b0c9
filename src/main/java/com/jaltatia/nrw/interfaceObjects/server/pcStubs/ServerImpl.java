/*
 * Implements the server interface with empty bodies: updateExpire and saveTrans do nothing,
 * readSessionFile returns no table, and getPlatform always reports one fixed platform string.
 */
package com.jaltatia.nrw.interfaceObjects.server.pcStubs;

import com.jaltatia.nrw.interfaceObjects.server.ServerBase;
import com.jaltatia.nrw.interfaceObjects.server.ServerException;
import com.jaltatia.nrw.interfaceObjects.server.ServerInterface;

import java.io.FileNotFoundException;
import java.util.Hashtable;

public class ServerImpl extends ServerBase implements ServerInterface 
{

    /**  Update the expired information of a session.
     */
    public void updateExpire( String sessFile ) throws ServerException{}
    public String getPlatform() { return( "S8700" ); }
    public void saveTrans() throws ServerException{}
    /**
     * Always returns null, so callers must handle a null table.
     */
    public Hashtable readSessionFile( String sessionFile ) throws ServerException, FileNotFoundException { return( null ); }
}
