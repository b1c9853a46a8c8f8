// Stand-in for Minecraft 1.21.1 (served by no registry): an open screen; the console game opens none.
package net.minecraft.client.gui.screens;

public class Screen {
}
