package org.spongepowered.asm.mixin;

/**
 * Stand-in for Mixin's annotation: the class or interface is applied to its target classes by
 * the stand-in agent (org.spongepowered.tools.agent.MixinAgent).
 */
public @interface Mixin {
    Class<?>[] value();
}
