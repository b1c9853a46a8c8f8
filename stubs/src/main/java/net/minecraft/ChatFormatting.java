// Stand-in for Minecraft 1.21.1 (served by no registry): the chat formats the mod names. The console
// game prints chat as plain text, so a format changes nothing there.
package net.minecraft;

public enum ChatFormatting {
    AQUA, RED, GREEN, LIGHT_PURPLE, GOLD, WHITE, YELLOW, GRAY, BOLD
}
