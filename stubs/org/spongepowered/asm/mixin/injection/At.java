package org.spongepowered.asm.mixin.injection;

/**
 * Stand-in for Mixin's injection point; the stand-in agent knows only "HEAD".
 */
public @interface At {
    String value();
}
