// Stand-in for NeoForge 21.1 (served by no registry): when a key mapping may trigger. The console
// game opens no screens, so in game is always.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
