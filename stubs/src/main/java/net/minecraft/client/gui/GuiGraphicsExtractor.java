// Stand-in for Minecraft: what a screen draws; with no renderer, each text drawn is written as a line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    private final StringBuilder out;

    public GuiGraphicsExtractor(StringBuilder out) {
        this.out = out;
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, false);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String line = text.getString();
        if (!line.isEmpty()) {
            out.append(line).append('\n');
        }
    }
}
