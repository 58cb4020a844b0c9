/* Stand-in for the maker's logging library (com.jaltatia.flw.log.RemoteLogListener),
 * which no registry serves: a listener in another process. */
package com.jaltatia.flw.log;

public interface RemoteLogListener
{
    void log( LogMessage msg );
}
