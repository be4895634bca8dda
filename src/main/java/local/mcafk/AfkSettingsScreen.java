/*
 * Builds an in-game settings screen where the player edits the chat interval and chat lines held
 * in AfkConfig and the interval, toggles, comment and deletion of each macro in MacroStore. Edits
 * are kept in per-macro draft maps keyed by macro id, plus three chat draft strings. These drafts
 * outlive each rebuild of the widgets by init(), which happens on resize and after every delete.
 * Closing the screen runs saveSettings(), which validates everything, writes the config and then
 * replaces the store's macros, and calls onSave. If any step fails, the screen stays open and the
 * status line shows the error.
 */
package local.mcafk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class AfkSettingsScreen extends Screen {
    private final AfkConfig config;
    private final MacroStore store;
    private final Runnable onSave;

    /**
     * Draft values per macro id, as {min, max} seconds. They are filled with putIfAbsent in init,
     * so values the player has already edited win over the stored macro.
     */
    private final Map<Integer, int[]> intervalDrafts = new HashMap<>();
    private final Map<Integer, Boolean> returnViewDrafts = new HashMap<>();
    private final Map<Integer, Boolean> queuedDrafts = new HashMap<>();
    private final Map<Integer, String> commentDrafts = new HashMap<>();
    /**
     * Ids removed in this session. They are only filtered out of the view until saveSettings
     * writes the store without them.
     */
    private final Set<Integer> deletedIds = new HashSet<>();
    /**
     * Raw text of the chat fields, saved before each rebuild so that unparsable input is not lost.
     * It is null until the first capture, and null means the config value is used.
     */
    private String chatMinDraft;
    private String chatMaxDraft;
    private String chatMessagesDraft;

    private EditBox chatMin;
    private EditBox chatMax;
    private MultiLineEditBox chatMessages;
    private StringWidget status;
    private MacroList macroList;
    private SettingsHeaderEntry settingsHeader;

    AfkSettingsScreen(AfkConfig config, MacroStore store, Runnable onSave) {
        super(Component.literal("挂机助手设置"));
        this.config = config;
        this.store = store;
        this.onSave = onSave;
    }

    @Override
    protected void init() {
        // Widgets from the previous build must be read before they are replaced below. On the
        // first call macroList is null and nothing is captured.
        captureVisibleDrafts();
        double scrollAmount = macroList == null ? 0.0 : macroList.scrollAmount();

        // For an 854x480 window this gives contentWidth 560, left 147, top 18, buttonsY 453,
        // statusY 431, listBottom 425 and listHeight 407. listBottom never goes above top + 120,
        // even on very short windows.
        int contentWidth = Math.max(1, Math.min(560, width - 24));
        int left = (width - contentWidth) / 2;
        int top = Math.max(10, Math.min(18, height / 12));
        int buttonsY = Math.max(0, height - 27);
        int statusY = buttonsY - 22;
        int listBottom = Math.max(top + 120, statusY - 6);
        int listHeight = Math.max(1, listBottom - top);

        List<RecordedMacro> macros = visibleMacros();
        macroList = new MacroList(contentWidth, listHeight, top, listBottom, left);
        settingsHeader = new SettingsHeaderEntry(left, contentWidth, macros.isEmpty());
        chatMessages = settingsHeader.chatMessages;
        macroList.addHeader(settingsHeader);
        for (RecordedMacro macro : macros) {
            // The draft must exist before addMacro, because the MacroEntry constructor reads
            // intervalDrafts.get(id) directly.
            intervalDrafts.putIfAbsent(macro.id(), new int[]{macro.minSeconds(), macro.maxSeconds()});
            returnViewDrafts.putIfAbsent(macro.id(), macro.returnView());
            queuedDrafts.putIfAbsent(macro.id(), macro.queued());
            commentDrafts.putIfAbsent(macro.id(), macro.comment());
            macroList.addMacro(macro);
        }
        // Restores the offset read before the rebuild, so deleting a row or resizing does not jump
        // back to the top.
        macroList.setScrollAmount(scrollAmount);
        addRenderableWidget(macroList);

        status = new StringWidget(left, statusY, contentWidth, 16, Component.empty(), font);
        status.setMaxWidth(contentWidth);
        addRenderableOnly(status);
        addRenderableWidget(Button.builder(Component.literal("关闭（自动保存）"), button -> onClose())
                .bounds(width / 2 - 75, buttonsY, 150, 20)
                .build());
    }

    /**
     * Stored macros in store order, minus any deleted in this session.
     */
    private List<RecordedMacro> visibleMacros() {
        return store.all().stream()
                .filter(macro -> !deletedIds.contains(macro.id()))
                .toList();
    }

    /**
     * Width of each seconds column, clamped to 32..52. A row width of 548 gives (548-257)/2 = 145,
     * which becomes 52, and a row width of 300 gives 21, which becomes 32.
     */
    private static int macroFieldWidth(int rowWidth) {
        return Math.max(32, Math.min(52, (rowWidth - 257) / 2));
    }

    /**
     * Total width of the six macro columns: id 55, two seconds fields, two 64-pixel toggles (128),
     * delete 44, and five 6-pixel gaps (30). With fieldWidth 52 this is 361.
     */
    private static int macroColumnsWidth(int fieldWidth) {
        return 55 + fieldWidth * 2 + 128 + 44 + 30;
    }

    /**
     * Copies what the visible widgets hold into the draft fields. An unparsable seconds box keeps
     * the previous draft, or the stored value if there is none. For example, "abc" with a previous
     * draft of {5, 10} stores 5.
     */
    private void captureVisibleDrafts() {
        if (macroList == null) {
            return;
        }
        for (MacroListEntry entry : macroList.children()) {
            if (entry instanceof MacroEntry row) {
                int[] previous = intervalDrafts.get(row.macro.id());
                int minFallback = previous == null ? row.macro.minSeconds() : previous[0];
                int maxFallback = previous == null ? row.macro.maxSeconds() : previous[1];
                intervalDrafts.put(row.macro.id(), new int[]{
                        parseDraft(row.min, minFallback),
                        parseDraft(row.max, maxFallback)
                });
                returnViewDrafts.put(row.macro.id(), row.returnView.value());
                queuedDrafts.put(row.macro.id(), row.queued.value());
                commentDrafts.put(row.macro.id(), row.comment.getValue());
            }
        }
        // chatMin and chatMax were assigned by the header's constructor, so a non-null header
        // means they exist.
        if (settingsHeader != null) {
            chatMessages = settingsHeader.chatMessages;
            chatMinDraft = chatMin.getValue();
            chatMaxDraft = chatMax.getValue();
            chatMessagesDraft = chatMessages.getValue();
        }
    }

    /**
     * Falls back instead of throwing, so bad macro interval text is silently replaced by the last
     * good value. The chat fields use parseRequired instead.
     */
    private static int parseDraft(EditBox box, int fallback) {
        try {
            return Integer.parseInt(box.getValue());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Sizes the widget to the measured text width and 9 pixels high, so labels can be placed and
     * centred by their real width.
     */
    private static StringWidget label(int x, int y, String text) {
        Component message = Component.literal(text);
        return new StringWidget(
                x, y, Minecraft.getInstance().font.width(message), 9, message,
                Minecraft.getInstance().font
        );
    }

    /**
     * Six characters allow values up to 999999. The upper bound is enforced only later, by
     * validateInterval.
     */
    private EditBox secondsField(int x, int y, int value, int fieldWidth) {
        EditBox box = new EditBox(font, x, y, fieldWidth, 20, Component.literal("秒"));
        box.setHint(Component.literal("秒"));
        box.setMaxLength(6);
        box.setValue(Integer.toString(value));
        return box;
    }

    /**
     * Returns true only when the config and the store were both written. All validation happens
     * before any state changes, so a rejected value leaves the config and store untouched.
     */
    private boolean saveSettings() {
        captureVisibleDrafts();
        try {
            // A non-integer chat field throws NumberFormatException here, which is reported by the
            // first catch below.
            int chatMinValue = parseRequired(chatMin);
            int chatMaxValue = parseRequired(chatMax);
            // Blank lines and surrounding spaces are dropped, so only non-empty trimmed lines are
            // counted against the 100-line and 256-character limits.
            List<String> chatMessageValues = chatMessages.getValue().lines()
                    .map(String::trim)
                    .filter(message -> !message.isEmpty())
                    .toList();
            validateInterval(chatMinValue, chatMaxValue);
            validateChatMessages(chatMessageValues);

            List<RecordedMacro> replacement = new ArrayList<>();
            // The replacement list is built from the store, not the widgets, so macros whose rows
            // were never built still get their stored values through the getOrDefault fallbacks.
            for (RecordedMacro macro : store.all()) {
                if (deletedIds.contains(macro.id())) {
                    continue;
                }
                int[] interval = intervalDrafts.getOrDefault(
                        macro.id(),
                        new int[]{macro.minSeconds(), macro.maxSeconds()}
                );
                validateInterval(interval[0], interval[1]);
                String comment = commentDrafts.getOrDefault(macro.id(), macro.comment());
                validateComment(comment);
                replacement.add(new RecordedMacro(
                        macro.id(), interval[0], interval[1], macro.events(),
                        returnViewDrafts.getOrDefault(macro.id(), macro.returnView()),
                        queuedDrafts.getOrDefault(macro.id(), macro.queued()),
                        comment
                ));
            }

            // The old values are kept so that the in-memory config can be restored if saving the
            // config or the store fails.
            int oldChatMin = config.chatMinSeconds;
            int oldChatMax = config.chatMaxSeconds;
            List<String> oldChatMessages = config.chatMessages;
            config.chatMinSeconds = chatMinValue;
            config.chatMaxSeconds = chatMaxValue;
            config.chatMessages = chatMessageValues;
            try {
                config.save();
                store.replaceAll(replacement);
            } catch (IOException | RuntimeException exception) {
                config.chatMinSeconds = oldChatMin;
                config.chatMaxSeconds = oldChatMax;
                config.chatMessages = oldChatMessages;
                try {
                    config.save();
                } catch (IOException rollbackException) {
                    exception.addSuppressed(rollbackException);
                }
                throw exception;
            }
            // Runs only after both writes succeed.
            onSave.run();
            return true;
        } catch (NumberFormatException exception) {
            status.setMessage(Component.literal("请输入有效的整数秒数"));
        } catch (IOException | RuntimeException exception) {
            status.setMessage(Component.literal("保存失败：" + exception.getMessage()));
        }
        return false;
    }

    private static int parseRequired(EditBox box) {
        return Integer.parseInt(box.getValue());
    }

    /**
     * Requires 1 <= min <= max <= 86400 (one day in seconds). For example, min 30 with max 20 is
     * rejected, and 5..5 is accepted.
     */
    private static void validateInterval(int min, int max) {
        if (min < 1 || max < min || max > 86400) {
            throw new IllegalArgumentException("间隔必须满足 1 <= 最短 <= 最长 <= 86400 秒");
        }
    }

    /**
     * An empty list passes.
     */
    private static void validateChatMessages(List<String> messages) {
        if (messages.size() > 100
                || messages.stream().anyMatch(message -> message.length() > 256)) {
            throw new IllegalArgumentException("聊天内容最多 100 行，每行不能超过 256 个字符");
        }
    }

    private static void validateComment(String comment) {
        if (comment.length() > 512) {
            throw new IllegalArgumentException("宏注释最多 512 个字符");
        }
    }

    /**
     * Closing goes through a save. If the save fails, the screen stays open with the error shown
     * in the status widget.
     */
    @Override
    public void onClose() {
        if (!saveSettings()) {
            return;
        }
        Minecraft.getInstance().gui.setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Drafts are captured first so that edits in other rows survive the rebuild that init(width,
     * height) performs. The deletion is written only on a successful save.
     */
    private void deleteMacro(int id) {
        captureVisibleDrafts();
        deletedIds.add(id);
        init(width, height);
    }

    /**
     * Common base so the header and macro rows can share one list.
     */
    private abstract class MacroListEntry extends ContainerObjectSelectionList.Entry<MacroListEntry> {
    }

    /**
     * Scrolling list holding the settings header first, then one row per visible macro.
     */
    private final class MacroList extends ContainerObjectSelectionList<MacroListEntry> {
        private final int left;
        private final int rowWidth;

        private MacroList(int width, int height, int top, int bottom, int left) {
            super(Minecraft.getInstance(), width, height, top, bottom);
            this.left = left;
            // Rows are 12 pixels narrower than the list, and getRowLeft indents them by 4.
            rowWidth = Math.max(1, width - 12);
            setX(left);
        }

        private void addMacro(RecordedMacro macro) {
            addEntry(new MacroEntry(macro));
        }

        private void addHeader(SettingsHeaderEntry header) {
            addEntry(header);
        }

        @Override
        public int getRowLeft() {
            return left + 4;
        }

        @Override
        public int getRowWidth() {
            return rowWidth;
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY,
                double scrollX, double scrollY) {
            // Each scroll unit moves 20 pixels. A negative scrollY (scrolling down) increases the
            // scroll amount.
            if (isMouseOver(mouseX, mouseY) && scrollY != 0.0) {
                setScrollAmount(scrollAmount() - scrollY * 20.0);
                return true;
            }
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
    }

    /**
     * First list entry. It holds the chat settings and the column titles for the macro rows below
     * it. It also creates the screen's chatMin and chatMax boxes.
     */
    private final class SettingsHeaderEntry extends MacroListEntry {
        private final boolean noMacros;
        private final StringWidget intervalTitle;
        private final StringWidget minTitle;
        private final StringWidget maxTitle;
        private final StringWidget messagesTitle;
        private final StringWidget messagesHint;
        private final StringWidget macroTitle;
        private final StringWidget emptyMacros;
        private final List<StringWidget> columnHeaders = new ArrayList<>();
        private final MultiLineEditBox chatMessages;

        private SettingsHeaderEntry(int left, int contentWidth, boolean noMacros) {
            this.noMacros = noMacros;
            intervalTitle = label(0, 0, "聊天间隔（秒）");
            minTitle = label(0, 0, "最短");
            maxTitle = label(0, 0, "最长");
            messagesTitle = label(0, 0, "聊天内容");
            messagesHint = label(0, 0, "每行一句，随机发送；留空则停用");
            macroTitle = label(0, 0, "宏管理 · F6 开始录制 · F7 停止并保存");
            emptyMacros = label(0, 0, "还没有宏。进入游戏后按 F6 录制，按 F7 保存。");

            // The x positions set here are recomputed by layoutWidgets from the entry's own
            // position. The y value 0 is only temporary.
            int chatFieldsLeft = left + Math.min(150, contentWidth / 3);
            chatMin = secondsField(chatFieldsLeft + 34, 0, config.chatMinSeconds, 64);
            chatMax = secondsField(chatFieldsLeft + 144, 0, config.chatMaxSeconds, 64);
            // Draft text overrides the config value, so unsaved or invalid input survives a
            // rebuild.
            if (chatMinDraft != null) {
                chatMin.setValue(chatMinDraft);
            }
            if (chatMaxDraft != null) {
                chatMax.setValue(chatMaxDraft);
            }

            chatMessages = MultiLineEditBox.builder()
                    .setX(left)
                    .setY(0)
                    .setPlaceholder(Component.literal("每行输入一句聊天内容"))
                    .build(font, contentWidth - 8, 56, Component.literal("聊天内容"));
            // 100 lines of 256 characters gives the 25600 limit, matching validateChatMessages.
            chatMessages.setLineLimit(100);
            chatMessages.setCharacterLimit(25600);
            chatMessages.setValue(chatMessagesDraft == null
                    ? String.join("\n", config.chatMessages)
                    : chatMessagesDraft);

            // These six headers must stay in the same order as the widths array in layoutWidgets.
            addColumnHeader("编号", 55);
            int fieldWidth = macroFieldWidth(Math.max(1, contentWidth - 12));
            addColumnHeader("最短(秒)", fieldWidth);
            addColumnHeader("最长(秒)", fieldWidth);
            addColumnHeader("视角归位", 64);
            addColumnHeader("挂机队列", 64);
            addColumnHeader("操作", 44);
            setHeight(150);
            layoutWidgets();
        }

        private void addColumnHeader(String text, int columnWidth) {
            StringWidget header = label(0, 0, text);
            header.setMaxWidth(columnWidth);
            columnHeaders.add(header);
        }

        /**
         * Positions every widget relative to the entry's current x and y. The offsets reach y +
         * 138, within the fixed 150-pixel height.
         */
        private void layoutWidgets() {
            int x = getX();
            int y = getY();
            int rowWidth = Math.max(1, getWidth());

            int chatFieldsLeft = x + Math.min(150, rowWidth / 3);
            intervalTitle.setPosition(x, y + 6);
            minTitle.setPosition(chatFieldsLeft, y + 6);
            chatMin.setPosition(chatFieldsLeft + 34, y + 3);
            maxTitle.setPosition(chatFieldsLeft + 110, y + 6);
            chatMax.setPosition(chatFieldsLeft + 144, y + 3);

            messagesTitle.setPosition(x, y + 30);
            messagesHint.setPosition(x + 70, y + 30);
            chatMessages.setPosition(x, y + 42);
            chatMessages.setWidth(Math.max(1, rowWidth - 8));

            macroTitle.setPosition(x, y + 103);
            int fieldWidth = macroFieldWidth(Math.max(1, rowWidth));
            int columnsWidth = macroColumnsWidth(fieldWidth);
            // Centres the column block within the row. Each title is then centred in its column.
            // For example, a 24-pixel title in the 55-pixel id column is offset by 15.
            int columnX = x + (rowWidth - columnsWidth) / 2;
            int headerY = y + 122;
            int[] widths = {55, fieldWidth, fieldWidth, 64, 64, 44};
            for (int i = 0; i < columnHeaders.size(); i++) {
                int width = widths[i];
                Component text = columnHeaders.get(i).getMessage();
                int labelWidth = font.width(text);
                columnHeaders.get(i).setPosition(columnX + (width - labelWidth) / 2, headerY);
                columnX += width + 6;
            }
            if (noMacros) {
                emptyMacros.setPosition(x, y + 138);
            }
        }

        /**
         * The list moves entries when scrolling or resizing, so each setter re-runs the layout.
         */
        @Override
        public void setX(int x) {
            super.setX(x);
            layoutWidgets();
        }

        @Override
        public void setY(int y) {
            super.setY(y);
            layoutWidgets();
        }

        @Override
        public void setWidth(int width) {
            super.setWidth(width);
            layoutWidgets();
        }

        /**
         * Only the three inputs take focus and input. The labels are drawn but never receive
         * events.
         */
        @Override
        public List<? extends GuiEventListener> children() {
            return List.of(chatMin, chatMax, chatMessages);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of(chatMin, chatMax, chatMessages);
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                boolean hovered, float partialTick) {
            // Layout is repeated every frame so the widgets follow the current scroll position.
            layoutWidgets();
            intervalTitle.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            minTitle.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            maxTitle.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            chatMin.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            chatMax.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            messagesTitle.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            messagesHint.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            chatMessages.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            macroTitle.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            for (StringWidget header : columnHeaders) {
                header.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            }
            if (noMacros) {
                emptyMacros.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            }
        }

        @Override
        public int getHeight() {
            return 150;
        }
    }

    /**
     * One list row per macro. The top line holds the id, the seconds fields, two toggles and
     * delete. The bottom line holds a full-width comment box.
     */
    private final class MacroEntry extends MacroListEntry {
        private final RecordedMacro macro;
        private final int[] interval;
        private final int fieldWidth;
        private final int deleteWidth = 44;
        private final StringWidget macroLabel;
        private final EditBox min;
        private final EditBox max;
        private final EditBox comment;
        private final RowToggleButton returnView;
        private final RowToggleButton queued;
        private final RowDeleteButton deleteButton;

        private MacroEntry(RecordedMacro macro) {
            this.macro = macro;
            // The array comes from intervalDrafts, which init fills before creating the row. Its
            // values are used only to seed the two boxes.
            this.interval = intervalDrafts.get(macro.id());
            int contentWidth = macroList.getRowWidth();
            fieldWidth = macroFieldWidth(contentWidth);
            // The id is zero-padded to four digits, so id 7 shows as 0007.
            macroLabel = label(0, 0, String.format("宏 %04d", macro.id()));
            min = secondsField(0, 0, interval[0], fieldWidth);
            max = secondsField(0, 0, interval[1], fieldWidth);
            comment = new EditBox(
                    font, 0, 0, Math.max(1, contentWidth - 8), 18,
                    Component.literal("宏注释")
            );
            comment.setHint(Component.literal("注释（可选）"));
            comment.setMaxLength(512);
            comment.setValue(commentDrafts.getOrDefault(macro.id(), macro.comment()));
            returnView = new RowToggleButton(
                    "归位",
                    returnViewDrafts.getOrDefault(macro.id(), macro.returnView()),
                    value -> returnViewDrafts.put(macro.id(), value)
            );
            queued = new RowToggleButton(
                    "队列",
                    queuedDrafts.getOrDefault(macro.id(), macro.queued()),
                    value -> queuedDrafts.put(macro.id(), value)
            );
            deleteButton = new RowDeleteButton(macro.id());
            macroLabel.setMaxWidth(65);
            comment.setHeight(18);
            setHeight(48);
            layoutWidgets();
        }

        private void layoutWidgets() {
            int x = getX();
            int y = getY();
            int columnsWidth = macroColumnsWidth(fieldWidth);
            // Uses the same centring as the header, so the fields line up under their titles. The
            // 60-pixel toggles sit 2 pixels into their 64-pixel columns. The delete button needs
            // no offset because it is as wide as its column.
            int columnX = x + (getWidth() - columnsWidth) / 2;
            macroLabel.setPosition(columnX, y + 6);
            columnX += 55 + 6;
            min.setPosition(columnX + (fieldWidth - min.getWidth()) / 2, y + 3);
            columnX += fieldWidth + 6;
            max.setPosition(columnX + (fieldWidth - max.getWidth()) / 2, y + 3);
            columnX += fieldWidth + 6;
            returnView.setPosition(columnX + (64 - returnView.getWidth()) / 2, y + 3);
            columnX += 64 + 6;
            queued.setPosition(columnX + (64 - queued.getWidth()) / 2, y + 3);
            columnX += 64 + 6;
            deleteButton.setPosition(columnX, y + 3);
            // The comment sits on a second line, 26 pixels down, inside the 48-pixel row height.
            comment.setPosition(x, y + 26);
            comment.setWidth(Math.max(1, getWidth() - 8));
        }

        @Override
        public void setX(int x) {
            super.setX(x);
            layoutWidgets();
        }

        @Override
        public void setY(int y) {
            super.setY(y);
            layoutWidgets();
        }

        @Override
        public void setWidth(int width) {
            super.setWidth(width);
            layoutWidgets();
        }

        /**
         * The comment box is included so it can take focus and text input like the other controls.
         */
        @Override
        public List<? extends GuiEventListener> children() {
            return List.of(min, max, returnView, queued, deleteButton, comment);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of(min, max, returnView, queued, deleteButton, comment);
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                boolean hovered, float partialTick) {
            // Repositioned every frame so the row follows the list's scroll position.
            layoutWidgets();
            macroLabel.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            min.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            max.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
            returnView.renderState(graphics, mouseX, mouseY, partialTick);
            queued.renderState(graphics, mouseX, mouseY, partialTick);
            deleteButton.renderState(graphics, mouseX, mouseY, partialTick);
            comment.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public int getHeight() {
            return 48;
        }
    }

    /**
     * Row button that removes its macro from view through deleteMacro, using the id captured at
     * creation.
     */
    private final class RowDeleteButton extends Button {
        private RowDeleteButton(int macroId) {
            super(0, 0, 44, 20, Component.literal("删除"),
                    button -> deleteMacro(macroId), DEFAULT_NARRATION);
        }

        /**
         * Lets the row draw this button through a method of this class.
         */
        private void renderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                float partialTick) {
            extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
        }

        /**
         * Draws the standard button background and its label.
         */
        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                float partialTick) {
            extractDefaultSprite(graphics);
            extractDefaultLabel(graphics.textRenderer());
        }
    }

    /**
     * Two-state row button. Each press flips the value, relabels the button and pushes the new
     * value into a draft map through onChange. The choice is therefore kept even if the row is
     * rebuilt before the next capture.
     */
    private final class RowToggleButton extends Button {
        private final String title;
        private final Consumer<Boolean> onChange;
        private boolean value;

        private RowToggleButton(String title, boolean initialValue, Consumer<Boolean> onChange) {
            super(0, 0, 60, 20, toggleMessage(title, initialValue),
                    button -> ((RowToggleButton) button).toggle(), DEFAULT_NARRATION);
            this.title = title;
            this.value = initialValue;
            this.onChange = onChange;
        }

        /**
         * Static because it is called inside the super call, before title and value are assigned.
         */
        private static Component toggleMessage(String title, boolean value) {
            return Component.literal(title + ":" + (value ? "是" : "否"));
        }

        private void toggle() {
            value = !value;
            setMessage(toggleMessage(title, value));
            onChange.accept(value);
        }

        /**
         * Read by captureVisibleDrafts.
         */
        private boolean value() {
            return value;
        }

        /**
         * Lets the row draw this button through a method of this class.
         */
        private void renderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                float partialTick) {
            extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
        }

        /**
         * Draws the standard button background and the current label, with the title followed by
         * the yes or no mark.
         */
        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                float partialTick) {
            extractDefaultSprite(graphics);
            extractDefaultLabel(graphics.textRenderer());
        }
    }
}
