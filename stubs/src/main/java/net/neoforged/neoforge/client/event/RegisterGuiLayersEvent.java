// Stand-in for NeoForge 21.1 (served by no registry): posted on each mod bus to add GUI layers to
// the game's ordered list.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<ResourceLocation> ids;
    private final List<LayeredDraw.Layer> layers;

    public RegisterGuiLayersEvent(List<ResourceLocation> ids, List<LayeredDraw.Layer> layers) {
        this.ids = ids;
        this.layers = layers;
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = ids.indexOf(other) + 1;
        ids.add(index, id);
        layers.add(index, layer);
    }
}
