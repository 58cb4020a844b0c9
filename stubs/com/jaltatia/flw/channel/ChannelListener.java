/* Stand-in for the maker's channel library (com.jaltatia.flw.channel.ChannelListener),
 * which no registry serves. */
package com.jaltatia.flw.channel;

public interface ChannelListener
{
    void deliver( Object message );
}
