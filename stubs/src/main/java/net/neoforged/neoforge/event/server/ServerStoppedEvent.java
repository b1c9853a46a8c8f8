// Stand-in for NeoForge 21.1 (served by no registry): posted when the server has stopped.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {
}
