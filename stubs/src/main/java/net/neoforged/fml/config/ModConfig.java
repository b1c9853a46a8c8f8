// Stand-in for NeoForge 21.1 (served by no registry): the kinds of config file.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        CLIENT, SERVER
    }
}
