package local.mcafk.mixin;

import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor strings must match ChatComponent's private field names exactly, or mixin application
 * fails.
 */
@Mixin(ChatComponent.class)
public interface ChatComponentAccessor {
    @Accessor("allMessages")
    List<GuiMessage> mcafk$getAllMessages();

    @Accessor("trimmedMessages")
    List<GuiMessage.Line> mcafk$getTrimmedMessages();
}
