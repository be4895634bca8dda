package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Stand-in for chat text that can be added to; styles are accepted and not kept, as nothing is
 * drawn in colour.
 */
public class MutableComponent implements Component {
    private String text;

    MutableComponent(String text) {
        this.text = text;
    }

    /**
     * This joins plain text, while the game keeps each sibling as a separate part.
     */
    public MutableComponent append(Component sibling) {
        text += sibling.getString();
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
