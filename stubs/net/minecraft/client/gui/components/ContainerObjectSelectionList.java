package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's scrolling list of entries that hold widgets: the entries are stacked
 * from the top at their own heights, moved up by the scroll amount, and only those in view are
 * drawn.
 */
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    protected ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public List<E> children() {
        return children;
    }

    /**
     * Rows start at the list's left edge; the game's list centers them, two pixels in.
     */
    public int getRowLeft() {
        return getX();
    }

    /**
     * Rows take the full list width, where the game's list defaults to 220.
     */
    public int getRowWidth() {
        return getWidth();
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double scrollAmount) {
        int contentHeight = children.stream().mapToInt(Entry::getHeight).sum();
        this.scrollAmount = Math.max(0, Math.min(scrollAmount, contentHeight - getHeight()));
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int rowTop = getY() - (int) scrollAmount;
        for (E entry : children) {
            entry.setX(getRowLeft());
            entry.setY(rowTop);
            entry.setWidth(getRowWidth());
            if (rowTop + entry.getHeight() > getY() && rowTop < getY() + getHeight()) {
                entry.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            }
            rowTop += entry.getHeight();
        }
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractWidget {
        protected Entry() {
            super(0, 0, 0, 0, Component.empty());
        }

        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                boolean hovered, float partialTick);

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            extractContent(graphics, mouseX, mouseY, isMouseOver(mouseX, mouseY), partialTick);
        }
    }
}
