// Stand-in for Minecraft's GuiGraphicsExtractor.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public record GuiGraphicsExtractor(int guiWidth, List<String> texts) {
    /**
     * Draws nothing here, unlike Minecraft's fill.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}
    public void text(Minecraft.Font font, Component text, int x, int y, int color, boolean shadow) { texts.add(text.getString()); }
}
