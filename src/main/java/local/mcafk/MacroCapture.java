package local.mcafk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

/**
 * Records input for a macro. The mixins hand every input event here; an event is kept only while
 * a recording runs and no playback is being dispatched. All state is touched from the client
 * thread.
 */
public final class MacroCapture {
    /**
     * Once a recording holds this many events nothing more is added, and the next client tick
     * saves it.
     */
    private static final int MAX_EVENTS = 100_000;

    /**
     * null when not recording.
     */
    private static List<MacroEvent> events;
    /**
     * Origin of every event's timeNanos; only differences of System.nanoTime values are
     * meaningful.
     */
    private static long startedAt;
    private static boolean overflowed;
    /**
     * Set while playback feeds events through the handlers, so replayed input is not recorded
     * again; either flag blocks recording.
     */
    private static boolean dispatchingPlayback;
    private static boolean dispatchingMousePlayback;

    private MacroCapture() {
    }

    /**
     * Returns false and leaves the running recording untouched when one is already under way.
     */
    static boolean start() {
        if (events != null) {
            return false;
        }
        events = new ArrayList<>();
        startedAt = System.nanoTime();
        return true;
    }

    /**
     * Returns null when nothing was recording. overflowed is cleared here because start does not
     * clear it.
     */
    static List<MacroEvent> finish() {
        List<MacroEvent> recorded = events;
        events = null;
        overflowed = false;
        return recorded;
    }

    static boolean isRecording() {
        return events != null;
    }

    static boolean overflowed() {
        return overflowed;
    }

    static void setDispatchingPlayback(boolean dispatching) {
        dispatchingPlayback = dispatching;
    }

    static void setDispatchingMousePlayback(boolean dispatching) {
        dispatchingMousePlayback = dispatching;
    }

    public static void key(int action, KeyEvent event) {
        add(MacroEvent.Type.KEY, action, event.key(), event.scancode(), event.modifiers(), 0, 0, 0, 0);
    }

    public static void character(CharacterEvent event) {
        add(MacroEvent.Type.CHARACTER, event.codepoint(), 0, 0, 0, 0, 0, 0, 0);
    }

    public static void mouseButton(int action, MouseButtonInfo buttonInfo) {
        add(MacroEvent.Type.MOUSE_BUTTON, action, buttonInfo.button(), buttonInfo.modifiers(), 0, 0, 0, 0, 0);
    }

    public static void mouseMove(double x, double y, double deltaX, double deltaY) {
        add(MacroEvent.Type.MOUSE_MOVE, 0, 0, 0, 0, x, y, deltaX, deltaY);
    }

    /**
     * The two amounts are kept in the order onScroll received them, as playback hands them back.
     */
    public static void scroll(double firstAmount, double secondAmount) {
        add(MacroEvent.Type.SCROLL, 0, 0, 0, 0, firstAmount, secondAmount, 0, 0);
    }

    private static void add(MacroEvent.Type type, int first, int second, int third, int fourth,
            double x, double y, double deltaX, double deltaY) {
        if (events == null || overflowed || dispatchingPlayback || dispatchingMousePlayback) {
            return;
        }
        events.add(new MacroEvent(type, System.nanoTime() - startedAt, first, second, third, fourth, x, y, deltaX, deltaY));
        // The event that reaches the limit is still kept, so a full recording holds exactly
        // 100,000 events.
        overflowed = events.size() >= MAX_EVENTS;
    }
}
