/* Stand-in for the maker's logging library (com.jaltatia.flw.log.LogListener),
 * which no registry serves. */
package com.jaltatia.flw.log;

public interface LogListener
{
    void log( LogMessage msg );
}
