package net.minecraft.client.gui.components;

import java.util.Arrays;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's multi-line text field: its value is cut to the line and character
 * limits; it draws each line, or the placeholder while empty.
 */
public class MultiLineEditBox extends AbstractWidget {
    private final Component placeholder;
    private String value = "";
    private int lineLimit = Integer.MAX_VALUE;
    private int characterLimit = Integer.MAX_VALUE;

    private MultiLineEditBox(int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.placeholder = placeholder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setLineLimit(int lineLimit) {
        this.lineLimit = lineLimit;
    }

    public void setCharacterLimit(int characterLimit) {
        this.characterLimit = characterLimit;
    }

    public void setValue(String value) {
        String[] lines = value.split("\n", -1);
        String kept = String.join("\n", Arrays.asList(lines).subList(0, Math.min(lines.length, lineLimit)));
        this.value = kept.length() > characterLimit ? kept.substring(0, characterLimit) : kept;
    }

    public String getValue() {
        return value;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The placeholder shows whenever the value is empty; the game's box shows it only while
        // unfocused.
        if (value.isEmpty()) {
            graphics.accept(TextAlignment.LEFT, getX(), getY(), placeholder);
        }
        for (String line : value.lines().toList()) {
            // Every line gets the same y; the game's box steps each line down by the font's line
            // height.
            graphics.accept(TextAlignment.LEFT, getX(), getY(), Component.literal(line));
        }
    }

    public static final class Builder {
        private int x;
        private int y;
        private Component placeholder = Component.empty();

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setPlaceholder(Component placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public MultiLineEditBox build(Font font, int width, int height, Component message) {
            return new MultiLineEditBox(x, y, width, height, placeholder, message);
        }
    }
}
