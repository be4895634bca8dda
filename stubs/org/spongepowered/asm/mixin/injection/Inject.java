package org.spongepowered.asm.mixin.injection;

/**
 * Stand-in for Mixin's injection: the handler is called at the head of the named target methods.
 */
public @interface Inject {
    String[] method();

    At at();
}
