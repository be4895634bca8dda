package org.spongepowered.asm.mixin.injection.callback;

/**
 * Stand-in for Mixin's callback handed to each injection handler; it cancels nothing.
 */
public class CallbackInfo {
}
