package net.minecraft.client.resources.language;

/**
 * Stand-in for the game's language manager: the language chosen when the game started.
 */
public class LanguageManager {
    /**
     * This is fixed here, while the game can change the selected language as it runs.
     */
    private final String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }
}
