package local.mcafk.mixin;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MouseHandler.class)
public interface MouseHandlerAccessor {
    /**
     * Writes the private field directly, so no grab or release logic runs.
     */
    @Accessor("mouseGrabbed")
    void mcafk$setMouseGrabbed(boolean mouseGrabbed);
}
