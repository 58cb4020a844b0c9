/* Stand-in for the maker's OSSI client (com.jaltatia.eagle.device.ossi.OssiTarget),
 * which no registry serves: what an OSSI command runs against. */
package com.jaltatia.eagle.device.ossi;

public interface OssiTarget
{
}
