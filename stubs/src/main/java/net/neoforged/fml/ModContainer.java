// Stand-in for NeoForge 21.1 (served by no registry): one loaded mod; its config files live in
// <gameDir>/config.
package net.neoforged.fml;

import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final Path configDir;

    public ModContainer(Path gameDir) {
        this.configDir = gameDir.resolve("config");
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        spec.load(configDir.resolve(fileName));
    }
}
