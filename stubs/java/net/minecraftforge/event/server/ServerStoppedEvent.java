// Stand-in for Forge 47's ServerStoppedEvent (not shipped).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/**
 * There is no getServer here, unlike Forge's.
 */
public class ServerStoppedEvent extends Event {
}
