// Stand-in for NeoForge 21.1's loader (served by no registry): finds the class path entries that hold
// META-INF/neoforge.mods.toml, constructs each mod's @Mod class with its own bus, registers its
// @EventBusSubscriber classes, loads its language file and posts the registration events.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);

    public static void loadMods(Path gameDir) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            Path root = Path.of(url.toURI()).getParent().getParent();
            List<Class<?>> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(p -> p.toString().endsWith(".class")).<Class<?>>map(p -> {
                    String name = root.relativize(p).toString().replace(root.getFileSystem().getSeparator(), ".");
                    try {
                        return Class.forName(name.substring(0, name.length() - 6), false, loader);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }).toList();
            }
            for (Config mod : toml.<List<Config>>get("mods")) {
                loadMod(mod.get("modId"), classes, gameDir, loader);
            }
        }
    }

    private static void loadMod(String modId, List<Class<?>> classes, Path gameDir, ClassLoader loader) throws Exception {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // Only en_us is read here, straight from the class path when the mod loads; the real game
        // loads the chosen language, with en_us as the fallback, through its resource reloads.
        try (InputStream in = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in != null) Language.getInstance().load(in);
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Unlike NeoForge, which accepts a constructor taking any of IEventBus,
                // ModContainer and Dist in any order or none at all, this stub requires exactly
                // (IEventBus, ModContainer) and builds a fresh ModContainer for each class.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(gameDir));
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)
                    && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                try {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                } catch (IllegalArgumentException e) {
                    LOGGER.error("Mod {} could not register {}: {}", modId, c.getName(), e.getMessage());
                }
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            Minecraft mc = Minecraft.getInstance();
            modBus.post(new RegisterKeyMappingsEvent(mc.options));
            modBus.post(new RegisterGuiLayersEvent(mc.layerIds, mc.layers));
        }
    }
}
