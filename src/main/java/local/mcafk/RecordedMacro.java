/*
 * Holds one recorded macro: a fixed id, an unmodifiable copy of its input events, and mutable
 * playback settings. The settings are the random wait range in seconds, whether to restore the
 * view afterwards, whether the macro is in the play queue, and a comment.
 */
package local.mcafk;

import java.util.List;

final class RecordedMacro {
    private final int id;
    private final List<MacroEvent> events;
    private int minSeconds;
    private int maxSeconds;
    private boolean returnView;
    private boolean queued = true;
    private String comment;

    /**
     * New macros start with view return off, queued on and an empty comment.
     */
    RecordedMacro(int id, int minSeconds, int maxSeconds, List<MacroEvent> events) {
        this(id, minSeconds, maxSeconds, events, false, true, "");
    }

    RecordedMacro(int id, int minSeconds, int maxSeconds, List<MacroEvent> events, boolean returnView, boolean queued, String comment) {
        this.id = id;
        this.minSeconds = minSeconds;
        this.maxSeconds = maxSeconds;
        // List.copyOf makes an unmodifiable copy and rejects null elements, so later changes to
        // the caller's list do not reach this macro.
        this.events = List.copyOf(events);
        this.returnView = returnView;
        this.queued = queued;
        this.comment = comment;
    }

    int id() {
        return id;
    }

    int minSeconds() {
        return minSeconds;
    }

    int maxSeconds() {
        return maxSeconds;
    }

    List<MacroEvent> events() {
        return events;
    }

    boolean returnView() {
        return returnView;
    }

    boolean queued() {
        return queued;
    }

    String comment() {
        return comment;
    }

    /**
     * Sets both bounds without checks. randomInterval requires min to be no greater than max.
     */
    void setInterval(int minSeconds, int maxSeconds) {
        this.minSeconds = minSeconds;
        this.maxSeconds = maxSeconds;
    }
}
