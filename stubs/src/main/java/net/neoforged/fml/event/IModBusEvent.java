// Stand-in for NeoForge 21.1 (served by no registry): marks the events that go on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
