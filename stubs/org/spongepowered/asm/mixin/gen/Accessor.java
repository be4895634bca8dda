package org.spongepowered.asm.mixin.gen;

/**
 * Stand-in for Mixin's accessor: the interface method reads, or with one argument writes, the
 * target's field of this name.
 */
public @interface Accessor {
    String value();
}
