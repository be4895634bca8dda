package local.mcafk;

/**
 * One recorded input, timed from the start of its recording. What the fields hold depends on the
 * type, in the order the handlers receive them: KEY: first = action, second = key, third =
 * scancode, fourth = modifiers. CHARACTER: first = code point. MOUSE_BUTTON: first = action,
 * second = button, third = modifiers. MOUSE_MOVE: x, y, deltaX, deltaY. SCROLL: x and y = the two
 * amounts. Unused fields are 0.
 */
record MacroEvent(Type type, long timeNanos, int first, int second, int third, int fourth,
        double x, double y, double deltaX, double deltaY) {
    /**
     * Gson stores these by name, so renaming one stops saved macros from reading back as that
     * type.
     */
    enum Type {
        KEY, CHARACTER, MOUSE_BUTTON, MOUSE_MOVE, SCROLL
    }
}
