// Stand-in for Minecraft 1.21.1 (served by no registry): text measured with an AWT font; § format
// codes are neither drawn nor measured.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awtFont);

    public int width(String text) {
        return metrics.stringWidth(strip(text));
    }

    static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
