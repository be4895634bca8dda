package net.minecraft.client.gui.components;

import java.util.function.UnaryOperator;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's button: a press runs its action; it draws its label and no sprite.
 */
public class Button extends AbstractWidget {
    protected static final UnaryOperator<Component> DEFAULT_NARRATION = UnaryOperator.identity();

    private final OnPress onPress;

    /**
     * The narration argument is dropped; the game's Button keeps it for narration.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress,
            UnaryOperator<Component> narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractDefaultSprite(graphics);
        extractDefaultLabel(graphics.textRenderer());
    }

    /**
     * Draws nothing; the game's button draws its background sprite here.
     */
    protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
    }

    protected void extractDefaultLabel(GuiGraphicsExtractor textRenderer) {
        textRenderer.accept(TextAlignment.CENTER, getX() + getWidth() / 2, getY(), getMessage());
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        /**
         * Width and height default to 0 here, not to the game's 150 by 20.
         */
        private int width;
        private int height;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        }
    }
}
