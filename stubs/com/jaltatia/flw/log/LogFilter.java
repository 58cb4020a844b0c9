/* Stand-in for the maker's logging library (com.jaltatia.flw.log.LogFilter),
 * which no registry serves. */
package com.jaltatia.flw.log;

public interface LogFilter
{
    boolean shouldLog( LogMessage msg );
}
