// Stand-in for Minecraft 1.21.1 (served by no registry): draws into an image and keeps each string
// drawn. fill blends ARGB; a text colour whose alpha bits are 0 is drawn opaque, as the game does.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final Graphics2D graphics;
    private final List<String> drawnStrings = new ArrayList<>();

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        String plain = Font.strip(text);
        drawnStrings.add(plain);
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        graphics.setFont(font.awtFont);
        int baseline = y + font.metrics.getAscent() - 1;
        if (dropShadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(plain, x + 1, baseline + 1);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(plain, x, baseline);
    }

    public List<String> getDrawnStrings() {
        return drawnStrings;
    }
}
