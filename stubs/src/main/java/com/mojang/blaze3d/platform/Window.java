// Stand-in for Minecraft 1.21.1 (served by no registry): a window of 427x240 GUI-scaled pixels.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
