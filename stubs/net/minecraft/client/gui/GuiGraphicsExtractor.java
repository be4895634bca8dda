package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's GUI drawing: draws nothing and collects the text drawn, one line a
 * call, so that the host can print it. It is its own text renderer.
 */
public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final List<String> text = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth) {
        this.guiWidth = guiWidth;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public GuiGraphicsExtractor textRenderer() {
        return this;
    }

    public void accept(TextAlignment alignment, int x, int y, Component line) {
        if (!line.getString().isEmpty()) {
            text.add(line.getString());
        }
    }

    public List<String> text() {
        return text;
    }
}
